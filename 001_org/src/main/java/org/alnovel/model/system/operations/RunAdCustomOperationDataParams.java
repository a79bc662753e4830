package org.alnovel.model.system.operations;

/**
 * Parameters to obtain the data of run ad custom operation.
 */
public class RunAdCustomOperationDataParams extends RunCustomOperationDataParams {

    private static final long serialVersionUID = 1L;

}
