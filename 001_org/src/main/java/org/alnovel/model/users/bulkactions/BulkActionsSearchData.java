package org.alnovel.model.users.bulkactions;

import org.alnovel.model.Bean;

/**
 * Data for searching bulk actions.
 */
public class BulkActionsSearchData extends Bean {

    private static final long serialVersionUID = 1L;
}
