/*
 * Adds two filter flags on top of the inherited query parameters.
 */
package org.alnovel.model.messaging.notifications;

import org.alnovel.model.QueryParameters;

/**
 * Query parameters for searching notification.
 */
public class NotificationQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    /**
     * Both default to false, which applies neither filter; they are independent and may both be
     * set.
     */
    private boolean onlyNew;
    private boolean onlyUnread;

    public boolean isOnlyNew() {
        return onlyNew;
    }

    public boolean isOnlyUnread() {
        return onlyUnread;
    }

    public void setOnlyNew(final boolean onlyNew) {
        this.onlyNew = onlyNew;
    }

    public void setOnlyUnread(final boolean onlyUnread) {
        this.onlyUnread = onlyUnread;
    }
}
