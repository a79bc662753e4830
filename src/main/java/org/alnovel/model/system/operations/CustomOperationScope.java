package org.alnovel.model.system.operations;

/**
 * The possible custom operation scope values.
 */
public enum CustomOperationScope {
    ADVERTISEMENT,
    BULK_ACTION,
    CONTACT,
    CONTACT_INFO,
    INTERNAL,
    MENU,
    RECORD,
    SYSTEM,
    TRANSFER,
    USER;

}
