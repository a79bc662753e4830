package org.alnovel.model.users.users;

/**
 * Data transfer object of a simple basic user registration.
 */
public interface SimpleBasicUserRegistrationDTO {
}
