/*
 * Holds a custom field value that links to a record, adding the linked RecordVO to the id,
 * internal name and name from LinkedEntityVO, with RECORD as its typed property.
 */
package org.alnovel.model.system.fields;

import org.alnovel.model.Property;
import org.alnovel.model.users.records.RecordVO;

/**
 * Value object for linked record.
 */
public class LinkedRecordVO extends LinkedEntityVO<RecordVO> {

    private static final long serialVersionUID = 1L;

    public static final Property<RecordVO, LinkedRecordVO> RECORD = new Property<>(LinkedRecordVO.class, "record", RecordVO.class);

    private RecordVO record;

    public RecordVO getRecord() {
        return record;
    }

    public void setRecord(final RecordVO record) {
        this.record = record;
    }
}
