/*
 * Carries the parameters to add an image to a configuration: the id of the configuration and the
 * ConfigurationImageType of the image. Both are object types, so either may be null.
 */
package org.alnovel.model.system.images;

import org.alnovel.model.Bean;
import org.alnovel.model.system.configurations.ConfigurationImageType;

/**
 * Parameters for new configuration image.
 */
public class NewConfigurationImageParams extends Bean {

    private static final long serialVersionUID = 1L;

    private Long configurationId;
    private ConfigurationImageType type;

    public Long getConfigurationId() {
        return configurationId;
    }

    public ConfigurationImageType getType() {
        return type;
    }

    public void setConfigurationId(final Long configurationId) {
        this.configurationId = configurationId;
    }

    public void setType(final ConfigurationImageType type) {
        this.type = type;
    }
}
