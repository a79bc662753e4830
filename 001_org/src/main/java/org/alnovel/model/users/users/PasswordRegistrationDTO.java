package org.alnovel.model.users.users;

import org.alnovel.model.Bean;

/**
 * Data transfer object of a password registration.
 */
public class PasswordRegistrationDTO extends Bean {

    private static final long serialVersionUID = 1L;
}
