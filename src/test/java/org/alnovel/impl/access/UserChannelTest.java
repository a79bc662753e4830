package org.alnovel.impl.access;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.alnovel.testing.ManagedStart.registerAdmin;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.entities.access.Channel;
import org.alnovel.entities.users.User;
import org.alnovel.impl.utils.persistence.EntityManagerHandler;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * User channels: the channels a user may access follow the channel configuration's access, and the channels saved or
 * enabled for that user.
 */
@ExtendWith(ManagedStart.class)
class UserChannelTest {

    @Test
    void savesAndEnablesChannelsOfUser() {
        final Long userId = registerAdmin();
        // Main is enforced, ticket enabled by default and mobile disabled by default
        assertEquals(Map.of("main", true, "ticket", true, "mobile", false), accessible(userId));

        // Saving only mobile turns off ticket, but not the enforced main
        asSystem(status -> {
            final Long mobileId = bean(ChannelServiceLocal.class).getMobile().getId();
            bean(UserChannelServiceImpl.class).saveChannels(new UserLocatorVO(userId), Set.of(new ChannelVO(mobileId)));
            return null;
        });
        assertEquals(Map.of("main", true, "ticket", false, "mobile", true), accessible(userId));

        asSystem(status -> {
            final ChannelServiceLocal channels = bean(ChannelServiceLocal.class);
            final User user = bean(EntityManagerHandler.class).find(User.class, userId);
            assertTrue(bean(UserChannelServiceLocal.class).enableChannel(user, channels.getTicket()));
            // POS is not enabled in the user's configuration, so it cannot be enabled for them
            assertFalse(bean(UserChannelServiceLocal.class).enableChannel(user, channels.getPos()));
            return null;
        });
        assertEquals(Map.of("main", true, "ticket", true, "mobile", true), accessible(userId));
    }

    private Map<String, Boolean> accessible(final Long userId) {
        return asSystem(status -> {
            final User user = bean(EntityManagerHandler.class).find(User.class, userId);
            final UserChannelServiceLocal service = bean(UserChannelServiceLocal.class);
            return Set.of(BuiltInChannel.MAIN, BuiltInChannel.TICKET, BuiltInChannel.MOBILE).stream()
                    .map(c -> bean(ChannelServiceLocal.class).load(c.getInternalName()))
                    .collect(Collectors.toMap(Channel::getInternalName, c -> service.isChannelAccessible(user, c)));
        });
    }
}
