package org.alnovel.model.system.operations;

/**
 * Data transfer object for run ad custom operation.
 */
public class RunAdCustomOperationDTO extends RunCustomOperationDTO {

    private static final long serialVersionUID = 1L;

}
