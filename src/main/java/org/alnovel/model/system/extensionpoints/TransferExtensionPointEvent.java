package org.alnovel.model.system.extensionpoints;

/**
 * The events on which transfer extension points run.
 */
public enum TransferExtensionPointEvent implements ExtensionPointEvent {
    CHANGE_STATUS,
    CHARGEBACK,
    CREATE;

    @Override
    public ExtensionPointNature nature() {
        return ExtensionPointNature.TRANSFER;
    }
}
