package org.alnovel.model.users.users;

import org.alnovel.model.Bean;

/**
 * Data for a profile transaction actions.
 */
public class ProfileTransactionActionsData extends Bean {

    private static final long serialVersionUID = 1L;
}
