/*
 * Carries the channel and the configuration that select which channel configuration data to load.
 * Both are nullable references with no checks, so code that needs both set must test them itself.
 */
package org.alnovel.model.system.channelconfigurations;

import org.alnovel.model.Bean;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.system.configurations.ConfigurationVO;

/**
 * Parameters to obtain the data of channel configuration.
 */
public class ChannelConfigurationDataParams extends Bean {

    private static final long serialVersionUID = 1L;

    private ChannelVO channel;
    private ConfigurationVO configuration;

    public ChannelVO getChannel() {
        return channel;
    }

    public ConfigurationVO getConfiguration() {
        return configuration;
    }

    public void setChannel(final ChannelVO channel) {
        this.channel = channel;
    }

    public void setConfiguration(final ConfigurationVO configuration) {
        this.configuration = configuration;
    }
}
