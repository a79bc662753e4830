package org.alnovel.model.users.users;

/**
 * Data for searching user.
 */
public class UserSearchData extends AbstractUserSearchData {

    private static final long serialVersionUID = 1L;
}
