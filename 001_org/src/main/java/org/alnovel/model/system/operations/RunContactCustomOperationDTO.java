package org.alnovel.model.system.operations;

/**
 * Data transfer object for run contact custom operation.
 */
public class RunContactCustomOperationDTO extends RunCustomOperationDTO {

    private static final long serialVersionUID = 1L;

}
