/*
 * Extends ConfigurationVO with a list of ChannelConfigurationVO entries and a full URL string,
 * both plain stored values with getters and setters.
 */
package org.alnovel.model.system.configurations;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.system.channelconfigurations.ChannelConfigurationVO;

/**
 * Detailed value object for configuration.
 */
public class ConfigurationDetailedVO extends ConfigurationVO {

    private static final long serialVersionUID = 1L;

    /**
     * Property descriptor for the list field; its name string equals the field name
     * channelConfigurations, so rename both together.
     */
    public static final ListProperty<ChannelConfigurationVO, ConfigurationDetailedVO> CHANNEL_CONFIGURATIONS = new ListProperty<>(ConfigurationDetailedVO.class, "channelConfigurations", ChannelConfigurationVO.class);

    private List<ChannelConfigurationVO> channelConfigurations;
    /**
     * Stored as given; nothing here builds or checks the URL.
     */
    private String fullUrl;

    public List<ChannelConfigurationVO> getChannelConfigurations() {
        return channelConfigurations;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    public void setChannelConfigurations(final List<ChannelConfigurationVO> channelConfigurations) {
        this.channelConfigurations = channelConfigurations;
    }

    public void setFullUrl(final String fullUrl) {
        this.fullUrl = fullUrl;
    }
}
