/*
 * Holds a ConfigurationVO and a BannerNature as a plain bean. Both start null, and nothing here
 * requires either to be set or checks that they fit together.
 */
package org.alnovel.model.contentmanagement.contentitems;

import org.alnovel.model.Bean;
import org.alnovel.model.system.configurations.ConfigurationVO;

/**
 * Parameters used to get the data for editing banner.
 */
public class BannerDataParams extends Bean {

    private static final long serialVersionUID = 1L;

    private ConfigurationVO configuration;
    private BannerNature nature;

    public ConfigurationVO getConfiguration() {
        return configuration;
    }

    public BannerNature getNature() {
        return nature;
    }

    public void setConfiguration(final ConfigurationVO configuration) {
        this.configuration = configuration;
    }

    public void setNature(final BannerNature nature) {
        this.nature = nature;
    }
}
