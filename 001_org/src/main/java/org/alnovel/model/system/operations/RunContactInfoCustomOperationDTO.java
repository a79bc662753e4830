package org.alnovel.model.system.operations;

/**
 * Data transfer object for run contact info custom operation.
 */
public class RunContactInfoCustomOperationDTO extends RunCustomOperationDTO {

    private static final long serialVersionUID = 1L;

}
