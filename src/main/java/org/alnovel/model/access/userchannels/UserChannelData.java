/*
 * Pairs one channel with a user's access setting for it and an enabled flag; instances are
 * gathered in the channels list of UserChannelsData.
 */
package org.alnovel.model.access.userchannels;

import org.alnovel.model.Bean;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.system.channelconfigurations.UserChannelAccess;

/**
 * The access of a user to a channel.
 */
public class UserChannelData extends Bean {

    private static final long serialVersionUID = 1L;

    private UserChannelAccess access;
    private ChannelVO channel;
    /**
     * Primitive, so it reads false until setEnabled is called; it is stored apart from access, and
     * nothing here keeps the two consistent.
     */
    private boolean enabled;

    public UserChannelAccess getAccess() {
        return access;
    }

    public ChannelVO getChannel() {
        return channel;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAccess(final UserChannelAccess access) {
        this.access = access;
    }

    public void setChannel(final ChannelVO channel) {
        this.channel = channel;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

}
