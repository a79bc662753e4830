package org.alnovel.model.system.extensionpoints;

/**
 * The possible import extension point event values.
 */
public enum ImportExtensionPointEvent implements ExtensionPointEvent {
    FILE_STATUS_CHANGED,
    LINE_PROCESSED,
    LINE_READ;

}
