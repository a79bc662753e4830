/*
 * Adds two ConfigurationVO references to the fields of an image value object, each kept with its
 * own getter and setter.
 */
package org.alnovel.model.system.configurations;

import org.alnovel.model.system.images.ImageVO;

/**
 * Value object for configuration image.
 */
public class ConfigurationImageVO extends ImageVO {

    private static final long serialVersionUID = 1L;

    private ConfigurationVO configuration;
    /**
     * Set independently of configuration; nothing here requires the two references to match or to
     * differ.
     */
    private ConfigurationVO definingConfiguration;

    public ConfigurationVO getConfiguration() {
        return configuration;
    }

    public ConfigurationVO getDefiningConfiguration() {
        return definingConfiguration;
    }

    public void setConfiguration(final ConfigurationVO configuration) {
        this.configuration = configuration;
    }

    public void setDefiningConfiguration(final ConfigurationVO definingConfiguration) {
        this.definingConfiguration = definingConfiguration;
    }
}
