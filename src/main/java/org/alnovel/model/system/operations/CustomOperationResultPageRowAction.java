package org.alnovel.model.system.operations;

/**
 * The possible custom operation result page row action values.
 */
public enum CustomOperationResultPageRowAction {
    LOCATION,
    OPERATION,
    URL;

}
