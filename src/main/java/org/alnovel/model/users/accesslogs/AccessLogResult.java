package org.alnovel.model.users.accesslogs;

import org.alnovel.model.Bean;

/**
 * Result of a access log.
 */
public class AccessLogResult extends Bean {

    private static final long serialVersionUID = 1L;
}
