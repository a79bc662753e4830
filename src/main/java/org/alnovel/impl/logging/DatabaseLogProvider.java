/*
 * Stores service and task log entries as rows in a separate database, reached through a
 * DataSourceProvider whose class and properties come from AlnovelProperties. initialize must run
 * first, because it builds the data source, transaction template and JdbcTemplate that every later
 * method uses. At application start, onApplicationInitialization compares the version stored in
 * logging_version with the highest numbered script in the /versions/logging resource and applies
 * the missing scripts in order. Each log entry is then inserted in its own transaction, and insert
 * failures are logged instead of thrown.
 */
package org.alnovel.impl.logging;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.SortedMap;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.sql.DataSource;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.AlnovelVersion;
import org.alnovel.bootstrap.DataSourceProvider;
import org.alnovel.db.DatabaseHistory;
import org.alnovel.db.VersionScript;
import org.alnovel.entities.system.LogConfiguration;
import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.utils.jdbc.ScriptHelper;
import org.alnovel.server.utils.AlnovelProperties;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Provider that inserts logs into the database
 */
public class DatabaseLogProvider extends BaseLogProvider {

    private final static String SELECT_VERSION = "select version from logging_version";
    private final static String UPDATE_VERSION = "update logging_version set version = ?";
    private final static String INSERT_VERSION = "insert into logging_version (version) values (?)";

    /**
     * The 25 placeholders match the 25 columns in order. The seventh to ninth use PostgreSQL's
     * ::json cast, so parameters, result and error are sent as JSON text.
     */
    private final static String INSERT_SERVICE = "insert into service_logs ("
            + "  alnovel_version,"
            + "  custom_ws_id,"
            + "  service_name,"
            + "  method_name,"
            + "  success,"
            + "  time_taken,"
            + "  parameters, "
            + "  result, "
            + "  error, "
            + "  error_stack_trace, "
            + "  remote_address, "
            + "  network_id, "
            + "  network_name, "
            + "  configuration_id, "
            + "  configuration_name, "
            + "  channel_id, "
            + "  channel_name, "
            + "  principal_type_id, "
            + "  principal_type_name, "
            + "  principal, "
            + "  session_token, "
            + "  user_id, "
            + "  user_display, "
            + "  group_id, "
            + "  group_name"
            + ")"
            + "   values (?, ?, ?, ?, ?, ?, ?::json, ?::json, ?::json, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Task rows carry no request details, and error_stack_trace is null for a successful task.
     */
    private final static String INSERT_TASK = "insert into task_logs ("
            + "  alnovel_version,"
            + "  name,"
            + "  success,"
            + "  affected_records,"
            + "  time_taken,"
            + "  error_stack_trace"
            + ")"
            + "   values (?, ?, ?, ?, ?, ?)";

    private static final Logger LOG = LogManager.getLogger(DatabaseLogProvider.class);

    @Autowired
    private AlnovelProperties alnovelProperties;
    @Autowired
    private BeanHandler beanHandler;
    /**
     * This field and the ones below are set by initialize and stay null until it has run.
     */
    private Properties dataSourceProviderProperties;
    private DataSourceProvider dataSourceProvider;
    private DataSource dataSource;
    private JdbcTemplate jdbc;
    private PlatformTransactionManager transactionManager;
    private TransactionTemplate transactionTemplate;

    public DatabaseLogProvider() {
    }

    @PreDestroy
    public void destroy() throws Exception {
        // The provider is still null if initialize failed before assigning it.
        if (dataSourceProvider != null) {
            dataSourceProvider.destroy();
        }
    }

    @Override
    public String getLogOutput() {
        // Needs initialize to have run. The connection details text comes from the provider.
        return "database: " + dataSourceProvider.getConnectionDetails(dataSourceProviderProperties);
    }

    @PostConstruct
    public void initialize() throws Exception {
        // The provider is loaded by its configured class name and created through
        // BeanHandler.autowire, not with new.
        final Class<?> dataSourceProviderClass = Class.forName(alnovelProperties.getLogDataSourceProviderClass());
        this.dataSourceProvider = (DataSourceProvider) this.beanHandler.autowire(dataSourceProviderClass);
        this.dataSourceProviderProperties = alnovelProperties.getLogDataSourceProviderProperties();
        this.dataSourceProvider.initialize(this.dataSourceProviderProperties);

        this.dataSource = dataSourceProvider.get();
        // The transaction manager and the JdbcTemplate share one data source, so updates run
        // inside transactionTemplate.execute take part in that transaction.
        this.transactionManager = new DataSourceTransactionManager(this.dataSource);
        this.transactionTemplate = new TransactionTemplate(this.transactionManager);
        this.jdbc = new JdbcTemplate(this.dataSource);

    }

    @Override
    public void invalidateLoggers(final String network) {
        // Do nothing
    }

    @Override
    public void onApplicationInitialization() {

        final SortedMap<Integer, VersionScript> versions = this.readVersionScripts();
        // lastKey throws if the resource defines no scripts.
        final int lastVersion = versions.lastKey();
        final int currentVersion = this.readVersion();
        // For example, a stored version of 2 with scripts up to 5 applies 3, 4 and 5 in that
        // order. A stored version above the highest script stops startup with
        // IllegalStateException.
        if (currentVersion == lastVersion) {
            LOG.info("Logging database is up-to-date (version " + currentVersion + ")");
        } else if (currentVersion > lastVersion) {
            throw new IllegalStateException("Logging database has an invalid version: " + currentVersion);
        } else if (currentVersion < lastVersion) {
            // The pre-increment starts at the version after the stored one, and the loop includes
            // lastVersion.
            int apply = currentVersion;
            while (++apply <= lastVersion) {
                this.applyVersion(apply, versions.get(apply));
            }
        }

    }

    @Override
    protected void service(final LogConfiguration config, final ServiceLogParams params) {
        try {
            // Each insert runs in its own transaction, and the argument order must follow the
            // column list of INSERT_SERVICE. The success column is true exactly when there is no
            // error.
            this.transactionTemplate.execute(status -> this.jdbc.update(INSERT_SERVICE,
                    new Object[] {
                            AlnovelVersion.get(),
                            params.getCustomWebServiceId(),
                            params.getService(),
                            params.getMethod(),
                            params.getError() == null,
                            params.getTimeTaken(),
                            params.getParametersJson(),
                            params.getResultJson(),
                            params.getErrorJson(),
                            params.getErrorStackTrace(),
                            params.getRemoteAddress(),
                            params.getNetworkId(),
                            params.getNetwork(),
                            params.getConfigurationId(),
                            params.getConfiguration(),
                            params.getChannelId(),
                            params.getChannel(),
                            params.getPrincipalTypeId(),
                            params.getPrincipalType(),
                            params.getPrincipal(),
                            params.getSessionToken(),
                            params.getUserId(),
                            params.getUser(),
                            params.getGroupId(),
                            params.getGroup()
                    }));
        } catch (Exception e) {
            // Swallowed after logging, so the caller of log never sees a database failure.
            LOG.error("Error generating service log in database", e);
        }
    }

    @Override
    protected void task(final LogConfiguration config, final TaskLogParams params) {
        try {
            // The stack trace is turned into text here, whereas service entries already supply
            // getErrorStackTrace.
            this.transactionTemplate.execute(status -> this.jdbc.update(INSERT_TASK,
                    new Object[] {
                            AlnovelVersion.get(),
                            params.getName(),
                            params.getError() == null,
                            params.getAffectedRecords(),
                            params.getTimeTaken(),
                            params.getError() == null ? null : ExceptionUtils.getStackTrace(params.getError())
                    }));
        } catch (Exception e) {
            LOG.error("Error generating task log in database", e);
        }
    }

    /**
     * Runs one script and then records its version, each in a separate transaction. The version is
     * written even when the script reported errors, so those statements are not run again on the
     * next start. If the script's execute throws, the version update is never reached and the
     * exception propagates, stopping the remaining upgrades.
     */
    private void applyVersion(final int version, final VersionScript script) {
        LOG.info("Upgrading logging to database version " + version);
        final Boolean errors = this.transactionTemplate
                .execute(status -> ScriptHelper.runSilently(this.jdbc, String.valueOf(version), script, true, this.alnovelProperties));
        if (errors) {
            LOG.warn("There were some errors while upgrading the logging database to version " + version
                    + ". However, it is possible that the database is still consistent, depending on the statement (for example, a 'drop table' that failed because the table does not exist)");
        } else {
            LOG.info("Successfully upgraded the logging database to version " + version);
        }

        this.transactionTemplate.execute(status -> {
            // Updates the single version row, or inserts it when no row was updated, as on the
            // first upgrade.
            final int count = this.jdbc.update(UPDATE_VERSION, new Object[] { version });
            if (count == 0) {
                this.jdbc.update(INSERT_VERSION, new Object[] { version });
            }
            return null;
        });
    }

    /**
     * Any failure, such as a missing logging_version table or no row in it, yields 0. That makes
     * every script from version 1 up run.
     */
    private int readVersion() {
        try {
            return this.jdbc.queryForObject(SELECT_VERSION, Integer.class);
        } catch (final Exception e) {
            return 0;
        }
    }

    private SortedMap<Integer, VersionScript> readVersionScripts() {
        // Looked up through DatabaseHistory's class with an absolute resource path. A missing
        // resource makes application initialization throw.
        final InputStream is = DatabaseHistory.class.getResourceAsStream("/versions/logging");
        if (is == null) {
            throw new IllegalStateException("No logging database versions file");
        }
        try {
            return VersionScript.readScripts(is);
        } catch (final IOException e) {
            throw new IllegalStateException("Error reading loggin database versions file", e);
        }
    }

}
