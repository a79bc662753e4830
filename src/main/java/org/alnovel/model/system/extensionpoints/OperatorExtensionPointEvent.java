package org.alnovel.model.system.extensionpoints;

/**
 * The events on which operator extension points run.
 */
public enum OperatorExtensionPointEvent implements ExtensionPointEvent {
    CHANGE_GROUP,
    CHANGE_STATUS,
    CREATE,
    UPDATE;

    @Override
    public ExtensionPointNature nature() {
        return ExtensionPointNature.OPERATOR;
    }
}
