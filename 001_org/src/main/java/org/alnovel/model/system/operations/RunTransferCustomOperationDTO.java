package org.alnovel.model.system.operations;

/**
 * Data transfer object for run transfer custom operation.
 */
public class RunTransferCustomOperationDTO extends RunCustomOperationDTO {

    private static final long serialVersionUID = 1L;

}
