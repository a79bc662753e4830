package org.alnovel.model.users.bulkactions;

import org.alnovel.model.Bean;

/**
 * Data for a bulk action details.
 */
public class BulkActionDetailsData extends Bean {

    private static final long serialVersionUID = 1L;
}
