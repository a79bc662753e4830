/*
 * Extends the run-custom-operation data with one RecordVO, held in a field and also described by
 * the static RECORD property named "record".
 */
package org.alnovel.model.system.operations;

import org.alnovel.model.Property;
import org.alnovel.model.users.records.RecordVO;

/**
 * Data of run record custom operation.
 */
public class RunRecordCustomOperationData extends RunCustomOperationData {

    private static final long serialVersionUID = 1L;

    public static final Property<RecordVO, RunRecordCustomOperationData> RECORD = new Property<>(RunRecordCustomOperationData.class, "record", RecordVO.class);

    /**
     * Null until setRecord is called, since object fields default to null.
     */
    private RecordVO record;

    public RecordVO getRecord() {
        return record;
    }

    public void setRecord(final RecordVO record) {
        this.record = record;
    }
}
