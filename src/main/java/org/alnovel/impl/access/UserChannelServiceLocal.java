package org.alnovel.impl.access;

import java.util.List;

import org.alnovel.entities.access.Channel;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.User;
import org.alnovel.model.FrameworkException;

/**
 * Local interface of the service for the access of users to channels.
 */
public interface UserChannelServiceLocal {

    boolean enableChannel(User user, Channel channel) throws FrameworkException;

    List<Channel> getAccessibleChannels(BasicUser user) throws FrameworkException;

    boolean isChannelAccessible(BasicUser user, Channel channel) throws FrameworkException;

}
