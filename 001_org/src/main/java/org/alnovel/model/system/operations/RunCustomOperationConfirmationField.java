package org.alnovel.model.system.operations;

/**
 * The possible run custom operation confirmation field values.
 */
public enum RunCustomOperationConfirmationField {
    OPERATION;

}
