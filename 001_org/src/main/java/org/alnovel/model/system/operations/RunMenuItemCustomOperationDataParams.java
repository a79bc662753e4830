package org.alnovel.model.system.operations;

/**
 * Parameters to obtain the data of run menu item custom operation.
 */
public class RunMenuItemCustomOperationDataParams extends RunCustomOperationDataParams {

    private static final long serialVersionUID = 1L;

}
