package org.alnovel.model.messaging.messages;

/**
 * The possible message box values.
 */
public enum MessageBox {

    INBOX,
    SENT_ITEMS,
    TRASH;
}
