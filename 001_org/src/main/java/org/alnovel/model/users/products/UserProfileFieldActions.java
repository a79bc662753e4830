package org.alnovel.model.users.products;

import org.alnovel.model.Bean;

/**
 * Model class for user profile field actions.
 */
public class UserProfileFieldActions extends Bean {

    private static final long serialVersionUID = 1L;
}
