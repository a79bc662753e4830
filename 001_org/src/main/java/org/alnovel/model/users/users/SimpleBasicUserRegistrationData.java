package org.alnovel.model.users.users;

/**
 * Data for a simple basic user registration.
 */
public interface SimpleBasicUserRegistrationData {
}
