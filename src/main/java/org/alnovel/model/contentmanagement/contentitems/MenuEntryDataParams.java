/*
 * Carries the two inputs for loading the data to edit a menu entry: a configuration reference and
 * the kind of entry, taken from MenuEntryNature. Both fields start null and are read and written
 * only through plain accessors.
 */
package org.alnovel.model.contentmanagement.contentitems;

import org.alnovel.model.Bean;
import org.alnovel.model.system.configurations.ConfigurationVO;

/**
 * Parameters used to get the data for editing menu entry.
 */
public class MenuEntryDataParams extends Bean {

    private static final long serialVersionUID = 1L;

    private ConfigurationVO configuration;
    private MenuEntryNature nature;

    public ConfigurationVO getConfiguration() {
        return configuration;
    }

    public MenuEntryNature getNature() {
        return nature;
    }

    public void setConfiguration(final ConfigurationVO configuration) {
        this.configuration = configuration;
    }

    public void setNature(final MenuEntryNature nature) {
        this.nature = nature;
    }
}
