package org.alnovel.model.users.accesslogs;

import org.alnovel.model.Bean;

/**
 * Data for searching access log.
 */
public class AccessLogSearchData extends Bean {

    private static final long serialVersionUID = 1L;
}
