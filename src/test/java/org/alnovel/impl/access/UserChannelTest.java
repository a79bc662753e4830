package org.alnovel.impl.access;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.entities.access.Channel;
import org.alnovel.entities.users.User;
import org.alnovel.impl.users.BasicUserServiceLocal;
import org.alnovel.impl.utils.persistence.EntityManagerHandler;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserRegistration;
import org.alnovel.model.users.users.UserRegistrationDTO;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * User channels: the channels a user may access follow the channel configuration's access, and the channels saved or
 * enabled for that user.
 */
@ExtendWith(ManagedStart.class)
class UserChannelTest {

    private final JdbcTemplate jdbc = bean(JdbcTemplate.class);

    @Test
    void savesAndEnablesChannelsOfUser() {
        final Long userId = createAdmin();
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

    /**
     * An administrator, built and saved as the registration does
     */
    private Long createAdmin() {
        final String username = "u" + Long.toString(System.nanoTime(), 36);
        final Long groupId = jdbc.queryForObject("select id from groups where internal_name = 'globalAdmins'", Long.class);
        return asSystem(status -> {
            final UserRegistrationDTO dto = new UserRegistrationDTO();
            dto.setGroup(new GroupVO(groupId));
            dto.setName("Admin " + username);
            dto.setUsername(username);
            dto.setEmail(username + "@email.com");
            dto.setSkipActivationEmail(true);
            final User user = bean(BasicUserServiceLocal.class).preProcessRegistration(dto, UserRegistration.ADMIN);
            // Activated, as the registration does when no e-mail validation is needed
            user.setStatus(UserStatus.ACTIVE);
            bean(EntityManagerHandler.class).persist(user);
            return user.getId();
        });
    }
}
