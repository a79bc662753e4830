package org.alnovel.model.system.operations;

/**
 * Data of run contact info custom operation.
 */
public class RunContactInfoCustomOperationData extends RunCustomOperationData {

    private static final long serialVersionUID = 1L;

}
