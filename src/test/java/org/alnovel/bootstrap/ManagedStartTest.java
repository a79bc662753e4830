/*
 * Checks the start and upgrade paths against the database that the ManagedStart extension starts,
 * reaching its beans through bean and running work in transactions through asSystem, which returns
 * the lambda's result. Several tests work on one raw connection with temporary tables, so the
 * upgrade and migration code runs against a small private schema and leaves the shared one alone.
 * Those tables are discarded before the connection is released. The last test launches the server
 * as a separate process and watches both its output and the shared database until its first
 * polling task has run.
 */
package org.alnovel.bootstrap;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.alnovel.AlnovelVersion;
import org.alnovel.db.BasicPopulator;
import org.alnovel.db.DatabaseHistory;
import org.alnovel.db.DatabaseUpgrade;
import org.alnovel.db.VersionScript;
import org.alnovel.db.migrations.v4_5.PendingMailMigration;
import org.alnovel.entities.Application;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.users.User;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.access.ChannelServiceLocal;
import org.alnovel.impl.access.ConfigurationHandler;
import org.alnovel.impl.banking.ScheduledAccountFeesPollingTask;
import org.alnovel.impl.utils.tasks.RecurringTask;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.model.access.passwordtypes.DefaultPasswordType;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.testing.ManagedStart;
import org.alnovel.testing.StartProcess;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The managed start: on an empty database it creates the schema, populates it and schedules the tasks; a later start
 * finds the schema up to date. The server start runs it until stopped, its polling tasks going.
 */
@ExtendWith(ManagedStart.class)
class ManagedStartTest {

    @Test
    void createsPopulatesAndSchedules() {
        final DatabaseHistory history = bean(DatabaseHistory.class);
        asSystem(status -> {
            final Application application = bean(ApplicationHandler.class).getApplication();
            // The stored application version is compared in the normalized form that
            // DatabaseHistory gives, and the database version must equal the last script number
            // for that version.
            final String version = history.normalizeVersion(AlnovelVersion.get());
            assertEquals(version, application.getApplicationVersion());
            assertEquals(history.getLastDbVersion(version), application.getDatabaseVersion());

            // Every built-in channel must exist and be configured in the default configuration;
            // containsAll lets the database hold further channels.
            final Set<String> builtIn = Stream.of(BuiltInChannel.values()).map(BuiltInChannel::getInternalName).collect(Collectors.toSet());
            final Set<String> channels = bean(ChannelServiceLocal.class).listAll().stream().map(Channel::getInternalName).collect(Collectors.toSet());
            assertTrue(channels.containsAll(builtIn), channels::toString);
            final Configuration configuration = bean(ConfigurationHandler.class).getDefault();
            final Set<String> configured = configuration.getChannelConfigurations().stream().map(c -> c.getChannel().getInternalName()).collect(Collectors.toSet());
            assertTrue(configured.containsAll(builtIn), configured::toString);
            return null;
        });
        // One stored execution row is expected per RecurringTask bean, so the two counts must
        // match.
        final int tasks = ManagedStart.context().getBeansOfType(RecurringTask.class).size();
        assertTrue(tasks > 0);
        assertEquals(tasks, bean(JdbcTemplate.class).queryForObject("select count(*) from recurring_task_executions", Integer.class));
    }

    @Test
    void laterStartFindsTheSchemaUpToDate() {
        final JdbcTemplate jdbc = bean(JdbcTemplate.class);
        // A fresh upgrade over the same templates and history reads the state that the managed
        // start left in the shared schema.
        final DatabaseUpgrade upgrade = new DatabaseUpgrade(bean(TransactionTemplate.class), jdbc, bean(DatabaseHistory.class), bean(AlnovelProperties.class));
        assertEquals(DatabaseUpgrade.Status.UP_TO_DATE, upgrade.getStatus());
    }

    @Test
    void upgradeRunsTheScriptsAfterTheStoredVersion() throws Exception {
        final String version = bean(DatabaseHistory.class).normalizeVersion(AlnovelVersion.get());
        // Three scripts numbered 1 to 3, each inserting its own number, so the upgraded table
        // records which of them ran.
        final SortedMap<Integer, VersionScript> scripts = new TreeMap<>();
        for (int i = 1; i <= 3; i++) {
            scripts.put(i, new VersionScript(i, null, "insert into upgraded values (" + i + ");"));
        }
        // The history returns these three scripts whatever application version is asked for.
        final DatabaseHistory history = new DatabaseHistory() {
            @Override
            public SortedMap<Integer, VersionScript> getScripts(final String appVersion) {
                return scripts;
            }
        };
        try (Connection connection = bean(RawDataSourceProvider.class).getRawDataSource().getConnection()) {
            // The second argument stops close calls from closing the connection, so every
            // statement and the transaction manager share one session, and only that session sees
            // the temporary tables.
            final SingleConnectionDataSource single = new SingleConnectionDataSource(connection, true);
            final JdbcTemplate jdbc = new JdbcTemplate(single);
            try {
                // The upgrade's tables, for this connection only: the database at version 1 of the running version
                jdbc.execute("create temp table application (app_version varchar(255), db_version integer)");
                jdbc.execute("create temp table db_history_logs (date timestamp with time zone, app_version varchar(255), db_version integer, error text, log_generated boolean)");
                jdbc.execute("create temp table upgraded (db_version integer)");
                // A stored version of 1 marks script 1 as already run, so the upgrade should run 2
                // and then 3 and leave db_version at 3.
                jdbc.update("insert into application (app_version, db_version) values (?, ?)", version, 1);

                // The transaction manager sits on the same single connection, so the upgrade's
                // transactions reach the temporary tables.
                new DatabaseUpgrade(new TransactionTemplate(new DataSourceTransactionManager(single)), jdbc, history, bean(AlnovelProperties.class)).upgrade();

                assertEquals(List.of(2, 3), jdbc.queryForList("select db_version from upgraded order by db_version", Integer.class));
                assertEquals(3, jdbc.queryForObject("select db_version from application", Integer.class));
            } finally {
                // Drops this session's temporary tables before the connection goes back to the
                // pool, whether or not the assertions passed.
                jdbc.execute("discard temp");
            }
        }
    }

    @Test
    void pendingMailMigrationSkipsMailsWithoutSender() throws Exception {
        try (Connection connection = bean(RawDataSourceProvider.class).getRawDataSource().getConnection()) {
            final JdbcTemplate jdbc = new JdbcTemplate(new SingleConnectionDataSource(connection, true));
            try {
                // For this connection only: a configuration with an SMTP from address, below one without
                jdbc.execute("create temp table configurations (id bigint, parent_id bigint, email_name varchar(255), smtp_from_address varchar(255))");
                jdbc.execute("create temp table pending_mails (id bigint, configuration_id bigint, from_name varchar(255), from_email varchar(255))");
                jdbc.update("insert into configurations values (1, null, null, null), (2, 1, 'Shop', 'shop@mail.com')");
                jdbc.update("insert into pending_mails (id, configuration_id) values (1, 2), (2, 1), (3, null)");
                final PendingMailMigration migration = new PendingMailMigration();
                migration.initialize(jdbc, bean(AlnovelProperties.class));

                // Only mail 1 gets a sender, so run reports 1 and the other two keep a null
                // from_email.
                assertEquals(1, migration.run());
                assertEquals(Arrays.asList("shop@mail.com", null, null), jdbc.queryForList("select from_email from pending_mails order by id", String.class));
            } finally {
                jdbc.execute("discard temp");
            }
        }
    }

    @Test
    void populatorCreatesTheGlobalAdmin() {
        // The login password type with no network, i.e. the global one.
        final Long loginPasswordId = bean(JdbcTemplate.class).queryForObject("select id from password_types where internal_name = ? and network_id is null", Long.class,
                DefaultPasswordType.LOGIN_PASSWORD.getInternalName());
        asSystem(status -> {
            // Sets the fields that createGlobalAdmin reads, the system admins group and the login
            // password type, before calling it, and then hands back the admin it created.
            final var populator = new BasicPopulator() {
                User createGlobalAdmin(final Long passwordTypeId) {
                    globalAdminsGroup = groupService.getSystemAdmins();
                    loginPassword = find(PasswordType.class, passwordTypeId);
                    createGlobalAdmin();
                    return admin;
                }
            };
            // The populator is built here rather than by Spring, so its injected fields such as
            // groupService have to be filled in before use.
            ManagedStart.context().getAutowireCapableBeanFactory().autowireBean(populator);
            assertNotNull(populator.createGlobalAdmin(loginPasswordId));
            // Not kept, so that a later run registers it again
            status.setRollbackOnly();
            return null;
        });
    }

    @Test
    void serverRunsPollingTasksUntilStopped(@TempDir final Path dir) throws Exception {
        // The captured group is the first execution time as the log prints it, and it is parsed
        // with the matching pattern below.
        final Pattern scheduled = Pattern.compile("Scheduled polling task Account fees processing for first execution after (\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d)");
        final JdbcTemplate jdbc = bean(JdbcTemplate.class);

        // Beside the running instance of the tests, as beside a running server, logging as the program's settings say
        final StartProcess run = StartProcess.runUntil(dir, List.of("-Dalnovel.ignoreDatabaseLock=true", "-Dlog4j2.configurationFile=log4j2.xml", "-Dalnovel.datasource.maximumPoolSize=4"), output -> {
            // Up when it schedules its polling tasks; then the first one runs
            final Matcher matcher = scheduled.matcher(output);
            // Holds once that log line has appeared and the account fees task has exactly one
            // execution that started at or after the logged time, read in the JVM's default zone.
            return matcher.find() && jdbc.queryForObject("select count(*) from polling_task_executions where class_name = ? and last_start_date >= ?", Integer.class,
                    ScheduledAccountFeesPollingTask.class.getName(), Timestamp.valueOf(LocalDateTime.parse(matcher.group(1), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))) == 1;
        }, AlnovelServer.class);

        // Stopped (SIGTERM) once the context is closed
        assertEquals(143, run.exitCode, run::toString);
        // The exit code of 143 checked above is 128 plus 15, the signal number of SIGTERM; the
        // data source closing message shows that the shutdown ran through the context.
        assertTrue(run.output.contains("Closing data source"), run::toString);
    }
}
