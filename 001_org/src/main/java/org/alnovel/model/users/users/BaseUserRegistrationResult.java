package org.alnovel.model.users.users;

import org.alnovel.model.Bean;

/**
 * Result of a base user registration.
 */
public class BaseUserRegistrationResult extends Bean {

    private static final long serialVersionUID = 1L;
}
