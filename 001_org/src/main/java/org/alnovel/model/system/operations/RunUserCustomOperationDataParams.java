package org.alnovel.model.system.operations;

/**
 * Parameters to obtain the data of run user custom operation.
 */
public class RunUserCustomOperationDataParams extends RunCustomOperationDataParams {

    private static final long serialVersionUID = 1L;

}
