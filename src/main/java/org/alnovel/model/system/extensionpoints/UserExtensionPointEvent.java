package org.alnovel.model.system.extensionpoints;

/**
 * The events on which user extension points run.
 */
public enum UserExtensionPointEvent implements ExtensionPointEvent {
    ACTIVATE,
    CHANGE_GROUP,
    CHANGE_STATUS,
    CREATE,
    UPDATE;

    @Override
    public ExtensionPointNature nature() {
        return ExtensionPointNature.USER;
    }
}
