package org.alnovel.model.system.extensionpoints;

/**
 * The possible order extension point event values.
 */
public enum OrderExtensionPointEvent implements ExtensionPointEvent {
    CHANGE_STATUS;

}
