package org.alnovel.model.users.bulkactions;

import org.alnovel.model.EntityDTO;

/**
 * Data transfer object of a bulk action.
 */
public class BulkActionDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;
}
