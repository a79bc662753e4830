package org.alnovel.model.system.operations;

/**
 * Data of run menu item custom operation.
 */
public class RunMenuItemCustomOperationData extends RunCustomOperationData {

    private static final long serialVersionUID = 1L;

}
