/*
 * Groups a user, held as a full UserVO rather than the BasicUserVO used by sibling classes, with a
 * list of UserChannelData entries, each pairing a channel with that user's access.
 */
package org.alnovel.model.access.userchannels;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.users.users.UserVO;

/**
 * The access of a user to the channels.
 */
public class UserChannelsData extends Bean {

    private static final long serialVersionUID = 1L;

    private List<UserChannelData> channels;
    private UserVO user;

    public List<UserChannelData> getChannels() {
        return channels;
    }

    public UserVO getUser() {
        return user;
    }

    public void setChannels(final List<UserChannelData> channels) {
        this.channels = channels;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }

}
