package org.alnovel.model.system.extensionpoints;

/**
 * The events on which import extension points run.
 */
public enum ImportExtensionPointEvent implements ExtensionPointEvent {
    FILE_STATUS_CHANGED,
    LINE_PROCESSED,
    LINE_READ;

    @Override
    public ExtensionPointNature nature() {
        return ExtensionPointNature.IMPORT;
    }
}
