package org.alnovel.model.system.operations;

/**
 * Parameters to obtain the data of run contact info custom operation.
 */
public class RunContactInfoCustomOperationDataParams extends RunCustomOperationDataParams {

    private static final long serialVersionUID = 1L;

}
