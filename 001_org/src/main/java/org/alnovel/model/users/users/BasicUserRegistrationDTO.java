package org.alnovel.model.users.users;

/**
 * Data transfer object of a basic user registration.
 */
public interface BasicUserRegistrationDTO extends SimpleBasicUserRegistrationDTO {
}
