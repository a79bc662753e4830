package org.alnovel.model.system.operations;

/**
 * Data of run ad custom operation.
 */
public class RunAdCustomOperationData extends RunCustomOperationData {

    private static final long serialVersionUID = 1L;

}
