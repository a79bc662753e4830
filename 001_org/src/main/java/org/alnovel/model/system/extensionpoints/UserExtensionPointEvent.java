package org.alnovel.model.system.extensionpoints;

/**
 * The possible user extension point event values.
 */
public enum UserExtensionPointEvent implements ExtensionPointEvent {
    ACTIVATE,
    CHANGE_GROUP,
    CHANGE_STATUS,
    CREATE,
    UPDATE;

}
