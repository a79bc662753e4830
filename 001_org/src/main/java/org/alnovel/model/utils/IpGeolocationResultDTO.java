package org.alnovel.model.utils;

import org.alnovel.model.Bean;

/**
 * The location resolved for an IP address.
 */
public class IpGeolocationResultDTO extends Bean {

    private static final long serialVersionUID = 1L;
}
