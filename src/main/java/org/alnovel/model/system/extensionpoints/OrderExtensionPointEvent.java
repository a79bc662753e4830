package org.alnovel.model.system.extensionpoints;

/**
 * The events on which order extension points run.
 */
public enum OrderExtensionPointEvent implements ExtensionPointEvent {
    CHANGE_STATUS;

    @Override
    public ExtensionPointNature nature() {
        return ExtensionPointNature.ORDER;
    }
}
