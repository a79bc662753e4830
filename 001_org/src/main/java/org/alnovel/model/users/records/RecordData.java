package org.alnovel.model.users.records;

import org.alnovel.model.EntityData;

/**
 * Data for a record.
 */
public class RecordData extends EntityData<RecordDTO> {

    private static final long serialVersionUID = 1L;
}
