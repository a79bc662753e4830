package org.alnovel.model.system.extensionpoints;

/**
 * The possible transaction extension point event values.
 */
public enum TransactionExtensionPointEvent implements ExtensionPointEvent {
    CHANGE_STATUS,
    CONFIRM,
    CREATE_TICKET,
    INSTALLMENT_CHANGE_STATUS,
    PREVIEW,
    SEND_REQUEST;

}
