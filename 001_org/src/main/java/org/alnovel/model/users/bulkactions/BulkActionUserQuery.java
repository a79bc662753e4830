package org.alnovel.model.users.bulkactions;

import org.alnovel.model.QueryParameters;

/**
 * Query parameters for searching bulk action user.
 */
public class BulkActionUserQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;
}
