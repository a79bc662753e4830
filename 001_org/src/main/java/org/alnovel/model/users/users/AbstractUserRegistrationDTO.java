package org.alnovel.model.users.users;

/**
 * Data transfer object of a abstract user registration.
 */
public abstract class AbstractUserRegistrationDTO extends AbstractSimpleUserRegistrationDTO implements BasicUserRegistrationDTO {

    private static final long serialVersionUID = 1L;
}
