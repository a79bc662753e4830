package org.alnovel.model.system.operations;

/**
 * Data of run user custom operation.
 */
public class RunUserCustomOperationData extends RunCustomOperationData {

    private static final long serialVersionUID = 1L;

}
