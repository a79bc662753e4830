package org.alnovel.model.system.operations;

/**
 * Data of run record custom operation.
 */
public class RunRecordCustomOperationData extends RunCustomOperationData {

    private static final long serialVersionUID = 1L;

}
