package org.alnovel.model.users.products;

import org.alnovel.model.Bean;

/**
 * Data for a active user account.
 */
public class ActiveUserAccountData extends Bean {

    private static final long serialVersionUID = 1L;
}
