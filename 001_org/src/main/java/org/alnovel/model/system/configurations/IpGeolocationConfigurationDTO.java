package org.alnovel.model.system.configurations;

import org.alnovel.model.Bean;

/**
 * Data transfer object for ip geolocation configuration.
 */
public class IpGeolocationConfigurationDTO extends Bean {

    private static final long serialVersionUID = 1L;

}
