package org.alnovel.model.users.users;

/**
 * Data transfer object of a abstract simple user registration.
 */
public abstract class AbstractSimpleUserRegistrationDTO extends UserDTO implements SimpleBasicUserRegistrationDTO {

    private static final long serialVersionUID = 1L;
}
