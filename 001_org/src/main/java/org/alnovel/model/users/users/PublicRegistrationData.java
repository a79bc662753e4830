package org.alnovel.model.users.users;

/**
 * Data for a public registration.
 */
public class PublicRegistrationData extends AbstractRegistrationData {

    private static final long serialVersionUID = 1L;
}
