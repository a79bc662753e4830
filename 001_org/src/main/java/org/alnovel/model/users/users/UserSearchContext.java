package org.alnovel.model.users.users;

/**
 * The contexts in which users are searched.
 */
public enum UserSearchContext {

    REGULAR,

    BROKERED,

    BULK_ACTION,

    CONTACTS,

    MAP_DIRECTORY,

    MENU,

    PENDING;

}
