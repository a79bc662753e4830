package org.alnovel.model.users.users;

import org.alnovel.model.Bean;

/**
 * Value object of a connected user.
 */
public class ConnectedUserVO extends Bean {

    private static final long serialVersionUID = 1L;
}
