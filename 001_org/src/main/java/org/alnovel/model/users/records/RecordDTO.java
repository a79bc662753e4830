package org.alnovel.model.users.records;

import org.alnovel.model.EntityDTO;

/**
 * Data transfer object of a record.
 */
public class RecordDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;
}
