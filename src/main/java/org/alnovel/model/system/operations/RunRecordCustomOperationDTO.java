/*
 * Adds a RecordVO to the inherited run-custom-operation DTO. The record can be reached through the
 * plain accessors or through the static RECORD descriptor, which names the same "record" property.
 */
package org.alnovel.model.system.operations;

import org.alnovel.model.Property;
import org.alnovel.model.users.records.RecordVO;

/**
 * Data transfer object for run record custom operation.
 */
public class RunRecordCustomOperationDTO extends RunCustomOperationDTO {

    private static final long serialVersionUID = 1L;

    /**
     * The name is a plain string, so the compiler does not tie it to the field below.
     */
    public static final Property<RecordVO, RunRecordCustomOperationDTO> RECORD = new Property<>(RunRecordCustomOperationDTO.class, "record", RecordVO.class);

    private RecordVO record;

    public RecordVO getRecord() {
        return record;
    }

    public void setRecord(final RecordVO record) {
        this.record = record;
    }
}
