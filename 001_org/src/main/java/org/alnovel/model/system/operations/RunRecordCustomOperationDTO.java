package org.alnovel.model.system.operations;

import org.alnovel.model.Property;

/**
 * Data transfer object for run record custom operation.
 */
public class RunRecordCustomOperationDTO extends RunCustomOperationDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<Object, RunRecordCustomOperationDTO> RECORD = new Property<>(RunRecordCustomOperationDTO.class, "record", Object.class);

    private Object record;

    public Object getRecord() {
        return record;
    }

    public void setRecord(final Object record) {
        this.record = record;
    }
}
