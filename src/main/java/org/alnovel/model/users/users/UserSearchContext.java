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

    /**
     * Returns whether users can be filtered by group in this context. Contacts are the logged
     * user's own, so they are not filtered by group.
     */
    public boolean allowFilterByGroup() {
        return this != CONTACTS;
    }

}
