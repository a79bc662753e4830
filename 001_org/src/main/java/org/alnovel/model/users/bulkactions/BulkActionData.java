package org.alnovel.model.users.bulkactions;

import org.alnovel.model.EntityData;

/**
 * Data for a bulk action.
 */
public class BulkActionData extends EntityData<BulkActionDTO> {

    private static final long serialVersionUID = 1L;
}
