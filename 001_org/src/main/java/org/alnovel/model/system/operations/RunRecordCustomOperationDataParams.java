package org.alnovel.model.system.operations;

/**
 * Parameters to obtain the data of run record custom operation.
 */
public class RunRecordCustomOperationDataParams extends RunCustomOperationDataParams {

    private static final long serialVersionUID = 1L;

}
