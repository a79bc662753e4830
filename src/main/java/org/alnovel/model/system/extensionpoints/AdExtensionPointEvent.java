package org.alnovel.model.system.extensionpoints;

/**
 * The events on which ad extension points run.
 */
public enum AdExtensionPointEvent implements ExtensionPointEvent {
;

    @Override
    public ExtensionPointNature nature() {
        return ExtensionPointNature.AD;
    }
}
