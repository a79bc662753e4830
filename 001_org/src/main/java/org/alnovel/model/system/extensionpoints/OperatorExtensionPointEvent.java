package org.alnovel.model.system.extensionpoints;

/**
 * The possible operator extension point event values.
 */
public enum OperatorExtensionPointEvent implements ExtensionPointEvent {
    CHANGE_GROUP,
    CHANGE_STATUS,
    CREATE,
    UPDATE;

}
