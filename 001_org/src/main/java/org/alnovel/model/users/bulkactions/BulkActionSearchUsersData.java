package org.alnovel.model.users.bulkactions;

import org.alnovel.model.Bean;

/**
 * Data for a bulk action search users.
 */
public class BulkActionSearchUsersData extends Bean {

    private static final long serialVersionUID = 1L;
}
