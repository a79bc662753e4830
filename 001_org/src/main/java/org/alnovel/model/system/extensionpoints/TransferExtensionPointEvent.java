package org.alnovel.model.system.extensionpoints;

/**
 * The possible transfer extension point event values.
 */
public enum TransferExtensionPointEvent implements ExtensionPointEvent {
    CHANGE_STATUS,
    CHARGEBACK,
    CREATE;

}
