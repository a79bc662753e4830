package org.alnovel.model.system.extensionpoints;

/**
 * The events on which transaction extension points run.
 */
public enum TransactionExtensionPointEvent implements ExtensionPointEvent {
    CHANGE_STATUS,
    CONFIRM,
    CREATE_TICKET,
    INSTALLMENT_CHANGE_STATUS,
    PREVIEW,
    SEND_REQUEST;

    @Override
    public ExtensionPointNature nature() {
        return ExtensionPointNature.TRANSACTION;
    }
}
