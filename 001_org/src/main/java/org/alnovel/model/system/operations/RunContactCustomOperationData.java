package org.alnovel.model.system.operations;

/**
 * Data of run contact custom operation.
 */
public class RunContactCustomOperationData extends RunCustomOperationData {

    private static final long serialVersionUID = 1L;

}
