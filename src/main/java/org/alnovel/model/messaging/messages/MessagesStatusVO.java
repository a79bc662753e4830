/*
 * Message status snapshot holding the last view date plus counts of new and unread messages.
 */
package org.alnovel.model.messaging.messages;

import org.alnovel.model.Bean;
import org.alnovel.utils.DateTime;

/**
 * Value object for messages status.
 */
public class MessagesStatusVO extends Bean {

    private static final long serialVersionUID = 1L;

    private DateTime lastViewDate;
    /**
     * Integer, so the new-message count can be null, while the unread count is a primitive int
     * that reads 0 until set.
     */
    private Integer newMessages;
    private int unreadMessages;

    public DateTime getLastViewDate() {
        return lastViewDate;
    }

    public Integer getNewMessages() {
        return newMessages;
    }

    public int getUnreadMessages() {
        return unreadMessages;
    }

    public void setLastViewDate(final DateTime lastViewDate) {
        this.lastViewDate = lastViewDate;
    }

    public void setNewMessages(final Integer newMessages) {
        this.newMessages = newMessages;
    }

    public void setUnreadMessages(final int unreadMessages) {
        this.unreadMessages = unreadMessages;
    }
}
