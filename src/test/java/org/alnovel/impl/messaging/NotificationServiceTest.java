/*
 * Turns on internal notification of network creation for a newly registered administrator, then
 * creates a network as the system. It then searches notifications as that administrator and
 * expects exactly one. That notification must point at the new network, be unread and have a date
 * and HTML text. A JDBC query finally checks the stored processed flag. The steps must run in this
 * order, because the setting must be saved before the network is created for the notification to
 * be made.
 */
package org.alnovel.impl.messaging;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.alnovel.testing.ManagedStart.registerAdmin;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.system.NetworkServiceLocal;
import org.alnovel.impl.utils.persistence.EntityManagerHandler;
import org.alnovel.model.messaging.notifications.AdminNotificationType;
import org.alnovel.model.messaging.notifications.NotificationQuery;
import org.alnovel.model.messaging.notifications.NotificationVO;
import org.alnovel.model.messaging.notificationsettings.AdminNotificationSettingsData;
import org.alnovel.model.messaging.notificationsettings.NotificationSettingsDTO;
import org.alnovel.model.system.networks.NetworkDTO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.utils.Location;
import org.alnovel.testing.ManagedStart;
import org.alnovel.utils.StringHelper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Notifications: an administrator notified internally of a new network finds the notification, with its date, text
 * and link, in the notification search; the notification is processed once made, so it is sent once.
 */
@ExtendWith(ManagedStart.class)
class NotificationServiceTest {

    @Test
    void searchShowsTheNotifications() {
        // A new administrator has no notifications yet, which is why the search below can expect
        // exactly one.
        final Long adminId = registerAdmin();
        asSystem(status -> {
            final NotificationSettingsServiceLocal service = bean(NotificationSettingsServiceLocal.class);
            // The settings data for this user is cast to the admin kind, which carries the admin
            // notification types.
            final NotificationSettingsDTO settings = ((AdminNotificationSettingsData) service.getData(new UserLocatorVO(adminId))).getNotificationSettings();
            // findFirst().get() throws NoSuchElementException when the network-created type is
            // missing from the settings.
            settings.getNotificationTypeSettings().stream().filter(s -> s.getType() == AdminNotificationType.NETWORK_CREATED).findFirst().get().setNotifyByInternal(true);
            service.save(settings);
            return null;
        });
        // Saving a network as the system is the event that notifies the administrator.
        final Long networkId = asSystem(status -> {
            final NetworkDTO dto = new NetworkDTO();
            dto.setName("Network " + System.nanoTime());
            dto.setInternalName("n" + System.nanoTime());
            dto.setEnabled(true);
            return bean(NetworkServiceLocal.class).save(dto);
        });

        // The administrator entity is loaded inside asSystem, and the search then runs under that
        // user's session with an empty query; only the first page's items are taken.
        final List<NotificationVO> found = asSystem(status -> bean(InvokerHandler.class).runAs(SessionDataFactory.user(bean(EntityManagerHandler.class).find(BasicUser.class, adminId)),
                () -> bean(NotificationServiceLocal.class).search(new NotificationQuery()).getPageItems()));
        assertEquals(1, found.size());
        final NotificationVO notification = found.get(0);
        // The location, the entity id and the read flag are compared as one list: the new network,
        // not yet read.
        assertEquals(List.of(Location.NETWORK, networkId, false), List.of(notification.getLocation(), notification.getEntityId(), notification.isRead()));
        assertNotNull(notification.getDate());
        assertTrue(StringHelper.isNotBlank(notification.getHtmlText()), notification::toString);
        // Processed from the start, as its sending is decided when it is made: the processing polling task doesn't send it again
        assertEquals(List.of(true), bean(JdbcTemplate.class).queryForList("select processed from notifications where user_id = ?", Boolean.class, adminId));
    }
}
