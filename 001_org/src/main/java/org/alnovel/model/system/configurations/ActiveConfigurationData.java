package org.alnovel.model.system.configurations;

import org.alnovel.model.Bean;

/**
 * Data of active configuration.
 */
public class ActiveConfigurationData extends Bean {

    private static final long serialVersionUID = 1L;

}
