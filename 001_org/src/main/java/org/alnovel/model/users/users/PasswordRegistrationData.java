package org.alnovel.model.users.users;

import org.alnovel.model.Bean;

/**
 * Data for a password registration.
 */
public class PasswordRegistrationData extends Bean {

    private static final long serialVersionUID = 1L;
}
