package org.alnovel.model.system.extensionpoints;

/**
 * The events on which record extension points run.
 */
public enum RecordExtensionPointEvent implements ExtensionPointEvent {
;

    @Override
    public ExtensionPointNature nature() {
        return ExtensionPointNature.RECORD;
    }
}
