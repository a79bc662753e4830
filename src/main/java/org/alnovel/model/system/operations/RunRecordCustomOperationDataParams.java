/*
 * Parameters for obtaining run-record operation data: the inherited parameters plus a RecordVO,
 * set through setRecord or identified by the RECORD descriptor.
 */
package org.alnovel.model.system.operations;

import org.alnovel.model.Property;
import org.alnovel.model.users.records.RecordVO;

/**
 * Parameters to obtain the data of run record custom operation.
 */
public class RunRecordCustomOperationDataParams extends RunCustomOperationDataParams {

    private static final long serialVersionUID = 1L;

    /**
     * Pairs this class, the string "record" and RecordVO; the string is not checked by the
     * compiler against the field name.
     */
    public static final Property<RecordVO, RunRecordCustomOperationDataParams> RECORD = new Property<>(RunRecordCustomOperationDataParams.class, "record", RecordVO.class);

    private RecordVO record;

    public RecordVO getRecord() {
        return record;
    }

    public void setRecord(final RecordVO record) {
        this.record = record;
    }
}
