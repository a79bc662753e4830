package org.alnovel.model.system.operations;

/**
 * Parameters to obtain the data of run transfer custom operation.
 */
public class RunTransferCustomOperationDataParams extends RunCustomOperationDataParams {

    private static final long serialVersionUID = 1L;

}
