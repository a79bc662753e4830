package org.alnovel.model.users.users;

import org.alnovel.model.Bean;

/**
 * Data for searching connected user.
 */
public class ConnectedUserSearchData extends Bean {

    private static final long serialVersionUID = 1L;
}
