package org.alnovel.model.users.users;

/**
 * Data transfer object of a user registration.
 */
public class UserRegistrationDTO extends AbstractUserRegistrationDTO {

    private static final long serialVersionUID = 1L;
}
