package org.alnovel.model.system.operations;

/**
 * Data transfer object for run record custom operation.
 */
public class RunRecordCustomOperationDTO extends RunCustomOperationDTO {

    private static final long serialVersionUID = 1L;

}
