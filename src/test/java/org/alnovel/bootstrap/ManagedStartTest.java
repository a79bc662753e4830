package org.alnovel.bootstrap;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.alnovel.AlnovelVersion;
import org.alnovel.db.DatabaseHistory;
import org.alnovel.db.DatabaseUpgrade;
import org.alnovel.entities.Application;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.system.Configuration;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.access.ChannelServiceLocal;
import org.alnovel.impl.access.ConfigurationHandler;
import org.alnovel.impl.utils.tasks.RecurringTask;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The managed start: on an empty database it creates the schema, populates it and schedules the tasks; a later start
 * finds the schema up to date.
 */
@ExtendWith(ManagedStart.class)
class ManagedStartTest {

    @Test
    void createsPopulatesAndSchedules() {
        final DatabaseHistory history = bean(DatabaseHistory.class);
        asSystem(status -> {
            final Application application = bean(ApplicationHandler.class).getApplication();
            final String version = history.normalizeVersion(AlnovelVersion.get());
            assertEquals(version, application.getApplicationVersion());
            assertEquals(history.getLastDbVersion(version), application.getDatabaseVersion());

            final Set<String> builtIn = Stream.of(BuiltInChannel.values()).map(BuiltInChannel::getInternalName).collect(Collectors.toSet());
            final Set<String> channels = bean(ChannelServiceLocal.class).listAll().stream().map(Channel::getInternalName).collect(Collectors.toSet());
            assertTrue(channels.containsAll(builtIn), channels::toString);
            final Configuration configuration = bean(ConfigurationHandler.class).getDefault();
            final Set<String> configured = configuration.getChannelConfigurations().stream().map(c -> c.getChannel().getInternalName()).collect(Collectors.toSet());
            assertTrue(configured.containsAll(builtIn), configured::toString);
            return null;
        });
        final int tasks = ManagedStart.context().getBeansOfType(RecurringTask.class).size();
        assertTrue(tasks > 0);
        assertEquals(tasks, bean(JdbcTemplate.class).queryForObject("select count(*) from recurring_task_executions", Integer.class));
    }

    @Test
    void laterStartFindsTheSchemaUpToDate() {
        final JdbcTemplate jdbc = bean(JdbcTemplate.class);
        final DatabaseUpgrade upgrade = new DatabaseUpgrade(bean(TransactionTemplate.class), jdbc, bean(DatabaseHistory.class), bean(AlnovelProperties.class));
        assertEquals(DatabaseUpgrade.Status.UP_TO_DATE, upgrade.getStatus());
    }
}
