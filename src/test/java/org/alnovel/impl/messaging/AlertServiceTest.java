/*
 * Checks system alerts and the error log through their local services, then verifies the stored
 * rows with SQL once the system call has returned. Alert and error counts are taken from one
 * second back, a record is created, and the count is checked again. For a throttled alert type,
 * the second creation returns null. An administrator's notification settings are switched on for
 * custom alerts, so a long alert text can be found whole in the notification row, and the last
 * test tries to load one network's error log as an administrator of another.
 */
package org.alnovel.impl.messaging;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.alnovel.testing.ManagedStart.createNetwork;
import static org.alnovel.testing.ManagedStart.registerAdmin;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import org.alnovel.entities.system.Network;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.system.NetworkServiceLocal;
import org.alnovel.impl.users.GroupServiceLocal;
import org.alnovel.impl.users.UserServiceLocal;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.messaging.ErrorLogType;
import org.alnovel.model.messaging.alerts.SystemAlertType;
import org.alnovel.model.messaging.notifications.AdminNotificationType;
import org.alnovel.model.messaging.notificationsettings.AdminNotificationSettingsDTO;
import org.alnovel.model.messaging.notificationsettings.AdminNotificationSettingsData;
import org.alnovel.model.users.groups.AdminGroupDTO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Alerts and the error log: system alerts raised and held back while a recent one of the type stands, a long alert text
 * kept whole in the alert and in the administrator's notification of it, and errors logged and counted.
 */
@ExtendWith(ManagedStart.class)
class AlertServiceTest {

    @Test
    void systemAlertsRaisedAndThrottled() {
        // nanoTime makes the argument unique, so counting rows by arg0 finds only this test's
        // alert.
        final String argument = "Custom " + System.nanoTime();
        asSystem(status -> {
            final AlertServiceLocal service = bean(AlertServiceLocal.class);
            // Counting from one second back gives a baseline that the new alert must raise by
            // exactly one.
            final Date before = new Date(System.currentTimeMillis() - 1000);
            final int count = service.countSystemAlerts(before);
            assertEquals(argument, service.create(SystemAlertType.CUSTOM, argument).getArg0());
            assertEquals(count + 1, service.countSystemAlerts(before));

            // A type with a minimum interval is raised once in that interval
            service.create(SystemAlertType.PARTIAL_DATA_RETURNED);
            // The second creation of the throttled type returns null instead of a new alert.
            assertNull(service.create(SystemAlertType.PARTIAL_DATA_RETURNED));
            return null;
        });
        final JdbcTemplate jdbc = bean(JdbcTemplate.class);
        assertEquals(1, jdbc.queryForObject("select count(*) from alerts where arg0 = ?", Integer.class, argument));
        // Counts system alerts of this type with no network from the last 60 minutes and expects
        // exactly one.
        assertEquals(1, jdbc.queryForObject("select count(*) from alerts where subclass = 'SYSTEM' and type = ? and network_id is null and date > now() - interval '60 minutes'",
                Integer.class, SystemAlertType.PARTIAL_DATA_RETURNED.name()));
    }

    @Test
    void longTextKeptInTheAlertAndItsNotification() {
        final Long adminId = registerAdmin();
        asSystem(status -> {
            final NotificationSettingsServiceLocal service = bean(NotificationSettingsServiceLocal.class);
            // The SYSTEM_ALERT entry is switched to internal notification, and the alert types are
            // narrowed to CUSTOM; findFirst().get() throws if the settings have no such entry.
            final AdminNotificationSettingsDTO settings = ((AdminNotificationSettingsData) service.getData(new UserLocatorVO(adminId))).getNotificationSettings();
            settings.getNotificationTypeSettings().stream().filter(s -> s.getType() == AdminNotificationType.SYSTEM_ALERT).findFirst().get().setNotifyByInternal(true);
            settings.setSystemAlerts(Set.of(SystemAlertType.CUSTOM));
            service.save(settings);
            return null;
        });
        // 280 repeated characters after the unique prefix make a long text, and both the alert and
        // the notification must hold it whole.
        final String text = "Long " + System.nanoTime() + " " + "x".repeat(280);
        asSystem(status -> bean(AlertServiceLocal.class).create(SystemAlertType.CUSTOM, text));
        final JdbcTemplate jdbc = bean(JdbcTemplate.class);
        assertEquals(1, jdbc.queryForObject("select count(*) from alerts where arg0 = ?", Integer.class, text));
        // This admin's notification must contain the full text in both html_text and sms.
        assertEquals(1, jdbc.queryForObject("select count(*) from notifications where user_id = ? and html_text like ? and sms like ?", Integer.class, adminId, "%" + text + "%", "%" + text + "%"));
    }

    @Test
    void errorLoggedAndCounted() {
        final String method = "test.method" + System.nanoTime();
        asSystem(status -> {
            final ErrorLogServiceLocal service = bean(ErrorLogServiceLocal.class);
            final Date before = new Date(System.currentTimeMillis() - 1000);
            // Same baseline pattern as the alert count, from one second back.
            final int count = service.countErrors(before);
            service.create(ErrorLogType.BACKGROUND_TASK, method, "java.lang.IllegalStateException: failed");
            assertEquals(count + 1, service.countErrors(before));
            return null;
        });
        final List<Map<String, Object>> rows = bean(JdbcTemplate.class).queryForList("select error_log_type, stack_trace from error_logs where method = ?", method);
        // The row holds the type as its enum name and the stack trace text exactly as passed.
        assertEquals(List.of(Map.of("error_log_type", "BACKGROUND_TASK", "stack_trace", "java.lang.IllegalStateException: failed")), rows);
    }

    @Test
    void errorLogOfAnotherNetworkNotLoadedByItsAdministrator() {
        final JdbcTemplate jdbc = bean(JdbcTemplate.class);
        final Long otherNetworkId = createNetwork("e" + System.nanoTime());
        // The log is created under the other network's system session, and the query below
        // confirms that network_id took that network.
        final Long logId = inNetwork(otherNetworkId, () -> bean(ErrorLogServiceLocal.class).create(ErrorLogType.BACKGROUND_TASK, "test.method", "failed"));
        assertEquals(otherNetworkId, jdbc.queryForObject("select network_id from error_logs where id = ?", Long.class, logId));

        // An administrator of another network
        final Long networkId = createNetwork("e" + System.nanoTime());
        final Long groupId = inNetwork(networkId, () -> {
            final AdminGroupDTO group = new AdminGroupDTO();
            group.setName("Admins");
            group.setEnabled(true);
            group.setInitialUserStatus(UserStatus.ACTIVE);
            return bean(GroupServiceLocal.class).save(group);
        });
        // The administrator is inserted with SQL into the second network's admin group, so it
        // belongs to a different network from the log.
        final Long adminId = jdbc.queryForObject("insert into users (subclass, creation_date, status, username, name, network_id, user_group_id, version) "
                + "values ('USER', now(), 'ACTIVE', ?, 'Admin', ?, ?, 0) returning id", Long.class, "u" + System.nanoTime(), networkId, groupId);

        // Loading the log by id as that administrator throws EntityNotFoundException.
        assertThrows(EntityNotFoundException.class, () -> asSystem(status -> bean(InvokerHandler.class).runAs(
                SessionDataFactory.direct(bean(UserServiceLocal.class).find(adminId)).build(), () -> bean(ErrorLogServiceImpl.class).load(logId))));
    }

    /**
     * Loads the network as system first, then runs the supplier in a read-write transaction as
     * that network's system, ignoring the transaction status.
     */
    private <T> T inNetwork(final Long networkId, final Supplier<T> supplier) {
        final Network network = asSystem(status -> bean(NetworkServiceLocal.class).find(networkId));
        return bean(InvokerHandler.class).runAsInTransaction(SessionDataFactory.system(network), TransactionLevel.READ_WRITE, status -> supplier.get());
    }
}
