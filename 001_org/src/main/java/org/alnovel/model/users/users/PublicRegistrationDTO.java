package org.alnovel.model.users.users;

/**
 * Data transfer object of a public registration.
 */
public class PublicRegistrationDTO extends AbstractUserRegistrationDTO {

    private static final long serialVersionUID = 1L;
}
