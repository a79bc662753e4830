package org.alnovel.model.system.configurations;

import org.alnovel.model.NamedEntityVO;

/**
 * Value object for configuration.
 */
public class ConfigurationVO extends NamedEntityVO {

    private static final long serialVersionUID = 1L;

}
