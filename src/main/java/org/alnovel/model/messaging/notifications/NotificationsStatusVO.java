/*
 * Snapshot of notification counters: how many notifications are new, how many are unread, and the
 * last view date.
 */
package org.alnovel.model.messaging.notifications;

import org.alnovel.model.Bean;
import org.alnovel.utils.DateTime;

/**
 * Value object for notifications status.
 */
public class NotificationsStatusVO extends Bean {

    private static final long serialVersionUID = 1L;

    private DateTime lastViewDate;
    /**
     * Plain ints starting at 0; the setters accept any value, including negatives, and nothing
     * here keeps the two counts consistent with each other.
     */
    private int newNotifications;
    private int unreadNotifications;

    public DateTime getLastViewDate() {
        return lastViewDate;
    }

    public int getNewNotifications() {
        return newNotifications;
    }

    public int getUnreadNotifications() {
        return unreadNotifications;
    }

    public void setLastViewDate(final DateTime lastViewDate) {
        this.lastViewDate = lastViewDate;
    }

    public void setNewNotifications(final int newNotifications) {
        this.newNotifications = newNotifications;
    }

    public void setUnreadNotifications(final int unreadNotifications) {
        this.unreadNotifications = unreadNotifications;
    }
}
