package org.alnovel.model.users.products;

import org.alnovel.model.access.PermissionOperation;

/**
 * Operations of brokers over messages.
 */
public enum BrokerMessagesOperation implements PermissionOperation {

    VIEW,

    SEND_TO_BROKERED;

}
