package org.alnovel.model.users.users;

/**
 * Query parameters for searching user.
 */
public class UserQuery extends AbstractUserQuery {

    private static final long serialVersionUID = 1L;
}
