package org.alnovel.model.users.users;

/**
 * Data for a basic user registration.
 */
public interface BasicUserRegistrationData extends SimpleBasicUserRegistrationData {
}
