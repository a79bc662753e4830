package org.alnovel.model.system.operations;

import org.alnovel.model.Property;

/**
 * Data of run record custom operation.
 */
public class RunRecordCustomOperationData extends RunCustomOperationData {

    private static final long serialVersionUID = 1L;

    public static final Property<Object, RunRecordCustomOperationData> RECORD = new Property<>(RunRecordCustomOperationData.class, "record", Object.class);

    private Object record;

    public Object getRecord() {
        return record;
    }

    public void setRecord(final Object record) {
        this.record = record;
    }
}
