package org.alnovel.model.system.configurations;

import org.alnovel.model.Bean;

/**
 * Data transfer object for custom script configuration.
 */
public class CustomScriptConfigurationDTO extends Bean {

    private static final long serialVersionUID = 1L;

}
