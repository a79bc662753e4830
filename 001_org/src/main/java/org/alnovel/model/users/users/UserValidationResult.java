package org.alnovel.model.users.users;

import org.alnovel.model.Bean;

/**
 * Result of a user validation.
 */
public class UserValidationResult extends Bean {

    private static final long serialVersionUID = 1L;
}
