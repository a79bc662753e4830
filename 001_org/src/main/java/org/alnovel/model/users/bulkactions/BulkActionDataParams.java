package org.alnovel.model.users.bulkactions;

import org.alnovel.model.Bean;

/**
 * Parameters for getting the data of a bulk action.
 */
public class BulkActionDataParams extends Bean {

    private static final long serialVersionUID = 1L;
}
