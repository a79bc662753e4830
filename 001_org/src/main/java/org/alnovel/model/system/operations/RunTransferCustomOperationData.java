package org.alnovel.model.system.operations;

/**
 * Data of run transfer custom operation.
 */
public class RunTransferCustomOperationData extends RunCustomOperationData {

    private static final long serialVersionUID = 1L;

}
