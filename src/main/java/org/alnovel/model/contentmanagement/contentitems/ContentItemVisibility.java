package org.alnovel.model.contentmanagement.contentitems;

/**
 * The possible content item visibility values.
 */
public enum ContentItemVisibility {

    ALL,
    GUESTS,
    USERS;

    /**
     * Returns whether a content item with this visibility is shown to guests (loggedIn false) or
     * to logged users (loggedIn true)
     */
    public boolean isVisible(final boolean loggedIn) {
        switch (this) {
            case GUESTS:
                return !loggedIn;
            case USERS:
                return loggedIn;
            default:
                return true;
        }
    }
}
