package org.alnovel.model.system.extensionpoints;

/**
 * The events on which phone extension points run.
 */
public enum PhoneExtensionPointEvent implements ExtensionPointEvent {
;

    @Override
    public ExtensionPointNature nature() {
        return ExtensionPointNature.PHONE;
    }
}
