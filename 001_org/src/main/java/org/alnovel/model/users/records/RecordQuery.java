package org.alnovel.model.users.records;

import org.alnovel.model.QueryParameters;

/**
 * Query parameters for searching record.
 */
public class RecordQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;
}
