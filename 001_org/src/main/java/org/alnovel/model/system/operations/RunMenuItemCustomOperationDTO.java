package org.alnovel.model.system.operations;

/**
 * Data transfer object for run menu item custom operation.
 */
public class RunMenuItemCustomOperationDTO extends RunCustomOperationDTO {

    private static final long serialVersionUID = 1L;

}
