package org.alnovel.model.users.bulkactions;

import org.alnovel.model.Bean;

/**
 * Value object of a bulk action status.
 */
public class BulkActionStatusVO extends Bean {

    private static final long serialVersionUID = 1L;
}
