package org.alnovel.model.system.operations;

/**
 * The possible custom operation action visibility values.
 */
public enum CustomOperationActionVisibility {
    AFTER_RUN;

}
