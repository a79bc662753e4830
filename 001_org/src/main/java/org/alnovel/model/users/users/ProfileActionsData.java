package org.alnovel.model.users.users;

import org.alnovel.model.Bean;

/**
 * Data for a profile actions.
 */
public class ProfileActionsData extends Bean {

    private static final long serialVersionUID = 1L;
}
