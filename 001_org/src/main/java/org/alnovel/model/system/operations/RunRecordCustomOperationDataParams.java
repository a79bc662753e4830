package org.alnovel.model.system.operations;

import org.alnovel.model.Property;

/**
 * Parameters to obtain the data of run record custom operation.
 */
public class RunRecordCustomOperationDataParams extends RunCustomOperationDataParams {

    private static final long serialVersionUID = 1L;

    public static final Property<Object, RunRecordCustomOperationDataParams> RECORD = new Property<>(RunRecordCustomOperationDataParams.class, "record", Object.class);

    private Object record;

    public Object getRecord() {
        return record;
    }

    public void setRecord(final Object record) {
        this.record = record;
    }
}
