package org.alnovel.model.users.products;

/**
 * The settings of forwarding messages to e-mail.
 */
public enum MyMessagesForwardOperation {

    DISABLED,

    ENABLED,

    ENABLED_AND_DEFAULT;

}
