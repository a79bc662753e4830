/*
 * Request for the data to edit one static content, identified by the configuration and the nature
 * together.
 */
package org.alnovel.model.contentmanagement.staticcontents;

import org.alnovel.model.Bean;
import org.alnovel.model.system.configurations.ConfigurationVO;

/**
 * Parameters used to get the data for editing static content.
 */
public class StaticContentDataParams extends Bean {

    private static final long serialVersionUID = 1L;

    private ConfigurationVO configuration;
    /**
     * Null until set; nothing here requires either field.
     */
    private StaticContentNature nature;

    public ConfigurationVO getConfiguration() {
        return configuration;
    }

    public StaticContentNature getNature() {
        return nature;
    }

    public void setConfiguration(final ConfigurationVO configuration) {
        this.configuration = configuration;
    }

    public void setNature(final StaticContentNature nature) {
        this.nature = nature;
    }
}
