package org.alnovel.model.users.users;

/**
 * Data for a user registration.
 */
public class UserRegistrationData extends AbstractRegistrationData {

    private static final long serialVersionUID = 1L;
}
