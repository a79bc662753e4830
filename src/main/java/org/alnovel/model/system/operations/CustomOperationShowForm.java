package org.alnovel.model.system.operations;

/**
 * The possible custom operation show form values.
 */
public enum CustomOperationShowForm {
    MISSING_ANY,
    MISSING_REQUIRED;

}
