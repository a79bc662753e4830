/*
 * Groups the inputs for fetching a theme's editing data: the id of a theme to base it on, a
 * configuration and a theme type. Fields are plain properties with no defaults, so unset values
 * stay null.
 */
package org.alnovel.model.contentmanagement.themes;

import org.alnovel.model.Bean;
import org.alnovel.model.system.configurations.ConfigurationVO;

/**
 * Parameters used to get the data for editing theme.
 */
public class ThemeDataParams extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * A Long rather than a long, so null can mean that no base theme was given.
     */
    private Long basedOnId;
    private ConfigurationVO configuration;
    private ThemeType type;

    public Long getBasedOnId() {
        return basedOnId;
    }

    public ConfigurationVO getConfiguration() {
        return configuration;
    }

    public ThemeType getType() {
        return type;
    }

    public void setBasedOnId(final Long basedOnId) {
        this.basedOnId = basedOnId;
    }

    public void setConfiguration(final ConfigurationVO configuration) {
        this.configuration = configuration;
    }

    public void setType(final ThemeType type) {
        this.type = type;
    }
}
