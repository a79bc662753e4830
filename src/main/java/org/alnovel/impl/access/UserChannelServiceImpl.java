/*
 * Decides which channels a user may use by combining the channel list and per-channel
 * ChannelConfiguration from the user's configuration accessor with the user's own UserChannel
 * records. isChannelAccessible holds the access rule. getAccessibleChannels uses it to filter all
 * channels, and getChannelsData uses it to fill each entry's enabled flag. enableChannel switches
 * a single channel on. saveChannels rewrites every configured channel from a chosen set, dropping
 * records for channels the configuration no longer lists.
 */
package org.alnovel.impl.access;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.system.ChannelConfiguration;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserChannel;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.access.userchannels.UserChannelData;
import org.alnovel.model.access.userchannels.UserChannelsData;
import org.alnovel.model.system.channelconfigurations.UserChannelAccess;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.utils.ObjectHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserChannelServiceImpl extends BaseServiceImpl implements UserChannelServiceLocal {

    @Autowired
    private ChannelServiceLocal channelService;

    /**
     * Registers no network paths for this service.
     */
    @Override
    protected void registerNetworkMappings(NetworkPathRegistry register) {
    }

    @Override
    public boolean enableChannel(final User user, final Channel channel) throws FrameworkException {
        // Only channels listed in the user's configuration can be enabled; any other channel
        // returns false and nothing is written.
        final List<Channel> channels = configurationHandler.getAccessor(user).getChannels();
        if (!channels.contains(channel)) {
            return false;
        }
        // An existing record is only flipped to enabled. A new one is persisted and also added to
        // the user's channel collection, so later user.getChannel lookups on the same user object
        // find it.
        final UserChannel userChannel = user.getChannel(channel);
        if (userChannel == null) {
            final UserChannel newUserChannel = new UserChannel();
            newUserChannel.setUser(user);
            newUserChannel.setChannel(channel);
            newUserChannel.setEnabled(true);
            persist(newUserChannel);
            user.getChannels().add(newUserChannel);
        } else {
            userChannel.setEnabled(true);
        }
        return true;
    }

    @Override
    public List<Channel> getAccessibleChannels(final BasicUser user) throws FrameworkException {
        final List<Channel> channels = channelService.listAll();
        // CollectionUtils.filter removes rejected elements from the list itself, so the list
        // returned by listAll must be modifiable.
        CollectionUtils.filter(channels, channel -> isChannelAccessible(user, channel));

        return channels;
    }

    public UserChannelsData getChannelsData(final UserLocatorVO locator) throws FrameworkException {
        final User user = userLocatorHandler.locate(locator).getUser();

        final ConfigurationAccessor accessor = configurationHandler.getAccessor(user);

        final List<Channel> channels = accessor.getChannels();
        final List<UserChannelData> entries = new ArrayList<>(channels.size());
        // Channels with no configuration or a disabled one are left out of the result entirely,
        // not listed as disabled.
        for (final Channel channel : channels) {
            final ChannelConfiguration conf = accessor.getChannelConfiguration(channel);
            if (conf == null || !conf.isEnabled()) {
                continue;
            }

            UserChannelAccess access = conf.getUserAccess();
            if (access == null) {
                // Same default as isChannelAccessible, so the reported access mode matches the
                // rule used for the enabled flag.
                access = UserChannelAccess.DEFAULT_DISABLED;
            }

            final UserChannelData entry = new UserChannelData();
            entry.setChannel(conversionHandler.convert(ChannelVO.class, channel));
            entry.setAccess(access);
            entry.setEnabled(isChannelAccessible(user, channel));
            entries.add(entry);
        }

        final UserChannelsData data = new UserChannelsData();
        data.setUser(conversionHandler.convert(UserVO.class, user));
        data.setChannels(entries);

        return data;
    }

    @Override
    public boolean isChannelAccessible(final BasicUser user, final Channel channel) throws FrameworkException {
        // A global user with a network in the session sees every channel, without any
        // configuration or record check.
        if (user.isGlobal() && getSessionData().getNetwork() != null) {
            return true;
        }
        final ChannelConfiguration conf = configurationHandler.getAccessor(user).getChannelConfiguration(channel);
        if (!(conf != null && conf.isEnabled())) {
            return false;
        }
        // A missing access mode counts as DEFAULT_DISABLED.
        UserChannelAccess access = conf.getUserAccess();
        access = ObjectHelper.defaultValue(access, UserChannelAccess.DEFAULT_DISABLED);

        if (access == UserChannelAccess.ENFORCED_ENABLED) {
            return true;
        }

        // An explicit record always wins over the DEFAULT_* modes. With no record, only
        // DEFAULT_ENABLED grants: DEFAULT_DISABLED and no record gives false, but the same mode
        // with an enabled record gives true.
        final UserChannel userChannel = user.getUser().getChannel(channel);
        if (userChannel == null) {
            return access == UserChannelAccess.DEFAULT_ENABLED;
        } else {
            return userChannel.isEnabled();
        }
    }

    public void saveChannels(final UserLocatorVO locator, final Set<ChannelVO> entriesVO) throws FrameworkException {
        // The chosen channels are converted to entities first so that entries.contains can compare
        // them with the configured Channel entities.
        final Set<Channel> entries = conversionHandler.convertSet(Channel.class, entriesVO);
        final User user = userLocatorHandler.locate(locator).getUser();

        final ConfigurationAccessor accessor = configurationHandler.getAccessor(user);
        final List<Channel> channels = accessor.getChannels();

        // Remove the user channels whose channel is no longer available
        final Set<UserChannel> userChannels = user.getChannels();
        // Records for channels that are no longer configured are removed both from the user's set
        // and through the entity manager.
        userChannels.removeIf(uc -> {
            if (!channels.contains(uc.getChannel())) {
                entityManagerHandler.remove(uc, false);
                return true;
            } else {
                return false;
            }
        });

        // Update all channels
        for (final Channel channel : channels) {

            final ChannelConfiguration conf = accessor.getChannelConfiguration(channel);
            UserChannelAccess access = conf == null ? null : conf.getUserAccess();
            if (access == null) {
                access = UserChannelAccess.DEFAULT_DISABLED;
            }

            // Worked cases: configuration enabled and ENFORCED_ENABLED gives true even if the
            // channel was not chosen. Configuration enabled, DEFAULT_ENABLED and not chosen gives
            // false. A null entries set means nothing was chosen.
            final boolean enabled;
            if (conf != null && conf.isEnabled()) {
                if (access == UserChannelAccess.ENFORCED_ENABLED) {
                    enabled = true;
                } else {
                    enabled = (entries != null && entries.contains(channel));
                }
            } else {
                enabled = false;
            }

            // Search for the user channel of this channel
            UserChannel userChannel = userChannels.stream()
                    .filter(uc -> uc.getChannel().equals(channel))
                    .findFirst().orElse(null);

            // Every configured channel lacking a record gets one. After a save the user has
            // explicit records, so isChannelAccessible no longer falls back to the DEFAULT_* modes
            // for these channels.
            if (userChannel == null) {
                userChannel = new UserChannel();
                userChannel.setUser(user);
                userChannel.setChannel(channel);
                user.getChannels().add(userChannel);
            }

            userChannel.setEnabled(enabled);

            // Only new records need persisting; existing managed records pick up the setEnabled
            // change directly.
            if (userChannel.isTransient()) {
                entityManagerHandler.persist(userChannel, false);
            }
        }
    }
}
