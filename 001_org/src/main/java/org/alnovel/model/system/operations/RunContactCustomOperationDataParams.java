package org.alnovel.model.system.operations;

/**
 * Parameters to obtain the data of run contact custom operation.
 */
public class RunContactCustomOperationDataParams extends RunCustomOperationDataParams {

    private static final long serialVersionUID = 1L;

}
