/*
 * Compact reference to a channel configuration: the identity that EntityVO supplies, plus its
 * channel and two flags.
 */
package org.alnovel.model.system.channelconfigurations;

import org.alnovel.model.EntityVO;
import org.alnovel.model.access.channels.ChannelVO;

/**
 * Value object for channel configuration.
 */
public class ChannelConfigurationVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    private ChannelVO channel;
    /**
     * direct and enabled are independent primitives that default to false; nothing here stops any
     * mix of the two.
     */
    private boolean direct;
    private boolean enabled;

    public ChannelVO getChannel() {
        return channel;
    }

    public boolean isDirect() {
        return direct;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setChannel(final ChannelVO channel) {
        this.channel = channel;
    }

    public void setDirect(final boolean direct) {
        this.direct = direct;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
}
