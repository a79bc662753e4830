package org.alnovel.model.users.recordfields;

/**
 * Actions over a record field.
 */
public enum RecordFieldAction {

    VIEW,

    CREATE,

    EDIT;

}
