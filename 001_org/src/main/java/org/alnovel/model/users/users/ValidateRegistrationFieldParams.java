package org.alnovel.model.users.users;

import org.alnovel.model.Bean;

/**
 * Parameters for a validate registration field.
 */
public class ValidateRegistrationFieldParams extends Bean {

    private static final long serialVersionUID = 1L;
}
