/*
 * Payload that pairs a newly received message with the current new and unread counts.
 */
package org.alnovel.model.messaging.messages;

import org.alnovel.model.Bean;

/**
 * Data for new message push notification.
 */
public class NewMessagePushNotificationData extends Bean {

    private static final long serialVersionUID = 1L;

    private IncomingMessageVO message;
    /**
     * Both counts are primitive ints, unlike MessagesStatusVO, whose new-message count may be
     * null; here an unset count reads 0.
     */
    private int newMessages;
    private int unreadMessages;

    public IncomingMessageVO getMessage() {
        return message;
    }

    public int getNewMessages() {
        return newMessages;
    }

    public int getUnreadMessages() {
        return unreadMessages;
    }

    public void setMessage(final IncomingMessageVO message) {
        this.message = message;
    }

    public void setNewMessages(final int newMessages) {
        this.newMessages = newMessages;
    }

    public void setUnreadMessages(final int unreadMessages) {
        this.unreadMessages = unreadMessages;
    }
}
