package org.alnovel.model.users.users;

import org.alnovel.model.QueryParameters;

/**
 * Query parameters for searching connected user.
 */
public class ConnectedUserQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;
}
