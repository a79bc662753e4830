package org.alnovel.model.users.users;

import org.alnovel.model.Bean;

/**
 * Data for a change user status.
 */
public class ChangeUserStatusData extends Bean {

    private static final long serialVersionUID = 1L;
}
