package org.alnovel.model.system.configurations;

import org.alnovel.model.ConfigurationEntityVO;
import org.alnovel.model.Property;

/**
 * Value object for configuration.
 */
public class ConfigurationVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

    public ConfigurationVO() {
    }

    public ConfigurationVO(final Long id) {
        super(id);
    }

    /**
     * Creates a value object with the given property set
     */
    public <T> ConfigurationVO(final Property<T, ? super ConfigurationVO> property, final T value) {
        set(property, value);
    }
}
