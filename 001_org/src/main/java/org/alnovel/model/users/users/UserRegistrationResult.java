package org.alnovel.model.users.users;

/**
 * Result of a user registration.
 */
public class UserRegistrationResult extends BaseUserRegistrationResult {

    private static final long serialVersionUID = 1L;
}
