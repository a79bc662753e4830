package org.alnovel.model.users.recordtypes;

import org.alnovel.model.EntityData;

/**
 * Data for a record type.
 */
public class RecordTypeData extends EntityData<RecordTypeDTO> {

    private static final long serialVersionUID = 1L;
}
