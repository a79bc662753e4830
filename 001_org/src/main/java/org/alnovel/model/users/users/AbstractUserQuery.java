package org.alnovel.model.users.users;

import org.alnovel.model.QueryParameters;

/**
 * Query parameters for searching abstract user.
 */
public abstract class AbstractUserQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;
}
