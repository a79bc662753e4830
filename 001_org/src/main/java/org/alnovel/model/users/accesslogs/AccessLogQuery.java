package org.alnovel.model.users.accesslogs;

import org.alnovel.model.QueryParameters;

/**
 * Query parameters for searching access log.
 */
public class AccessLogQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;
}
