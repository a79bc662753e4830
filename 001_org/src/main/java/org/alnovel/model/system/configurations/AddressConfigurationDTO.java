package org.alnovel.model.system.configurations;

import org.alnovel.model.Bean;

/**
 * Data transfer object for address configuration.
 */
public class AddressConfigurationDTO extends Bean {

    private static final long serialVersionUID = 1L;

}
