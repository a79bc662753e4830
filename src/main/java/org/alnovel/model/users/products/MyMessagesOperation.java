/*
 * Declares two permission operations on own messages: VIEW and SEND_TO_USER.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.access.PermissionOperation;

/**
 * Operations over own messages.
 */
public enum MyMessagesOperation implements PermissionOperation {

    VIEW,

    SEND_TO_USER;

}
