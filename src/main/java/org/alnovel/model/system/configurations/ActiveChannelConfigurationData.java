/*
 * Carries the channel of one entry in an active configuration's channel list;
 * ActiveConfigurationData holds a list of these.
 */
package org.alnovel.model.system.configurations;

import org.alnovel.model.Bean;
import org.alnovel.model.access.channels.ChannelVO;

/**
 * Data of active channel configuration.
 */
public class ActiveChannelConfigurationData extends Bean {

    private static final long serialVersionUID = 1L;

    private ChannelVO channel;

    public ChannelVO getChannel() {
        return channel;
    }

    public void setChannel(final ChannelVO channel) {
        this.channel = channel;
    }
}
