/*
 * Checks, creates or upgrades the database schema at startup. It uses its own transaction manager,
 * transaction template and JdbcTemplate, which initialize builds over the raw data source from the
 * injected provider, so initialize must run before any other method. manageDatabase either only
 * exports generated DDL to a file or, when the database is managed, reads the schema status and
 * creates or upgrades the schema. doWithAlnovelInstanceLock wraps work in a transaction that first
 * waits for an application lock, so several starting instances do not manage the database at the
 * same time.
 */
package org.alnovel.bootstrap;

import static java.lang.String.format;
import static org.alnovel.db.DatabaseUpgrade.Status.INVALID;
import static org.alnovel.db.DatabaseUpgrade.Status.NEEDS_UPGRADE;
import static org.alnovel.db.DatabaseUpgrade.Status.NO_SCHEMA;
import static org.alnovel.db.DatabaseUpgrade.Status.UP_TO_DATE;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;

import javax.annotation.PostConstruct;
import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.AlnovelVersion;
import org.alnovel.db.DatabaseHistory;
import org.alnovel.db.DatabaseUpgrade;
import org.alnovel.db.DatabaseUpgrade.Status;
import org.alnovel.db.GenerateDDL;
import org.alnovel.impl.locks.LockKey;
import org.alnovel.impl.locks.LockType;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.utils.jdbc.ScriptHelper;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.RunnableExceptionWrapper;
import org.alnovel.server.utils.ThreadHelper;
import org.eclipse.persistence.internal.jpa.EntityManagerFactoryImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

@Component("databaseManager")
public class DatabaseManager {

    private static final Logger LOG = LogManager.getLogger(DatabaseManager.class);

    @Autowired
    private DatabaseHistory databaseHistory;
    @Autowired
    private AlnovelProperties alnovelProperties;
    @Autowired
    private RawDataSourceProvider rawDataSourceProvider;
    @Autowired(required = false)
    private GenerateDDLControl generateDDLControl;
    @Autowired(required = false)
    private NativeQueryHandler nativeQueryHandler;

    private PlatformTransactionManager dataSourceTransactionManager;
    private TransactionTemplate dataSourceTransactionTemplate;
    private JdbcTemplate dataSourceJdbcTemplate;

    public void doWithAlnovelInstanceLock(Runnable doWithLock) {
        // The lock is requested inside the transaction before the work starts. The work is handed
        // to ThreadHelper.runInNewThread inside a RunnableExceptionWrapper, and throwIfNeeded is
        // then called on the returned wrapper so that a failure of the work reaches the caller.
        dataSourceTransactionTemplate.executeWithoutResult(status -> {
            lockAlnovelInstance();
            RunnableExceptionWrapper withExceptionWrapper = (RunnableExceptionWrapper) ThreadHelper.runInNewThread(new RunnableExceptionWrapper(doWithLock));
            withExceptionWrapper.throwIfNeeded();
        });
    }

    @PostConstruct
    public void initialize() {
        DataSource rawDataSource = rawDataSourceProvider.getRawDataSource();
        // The transaction manager and the JdbcTemplate share the same raw source, so statements
        // run through dataSourceJdbcTemplate join transactions started by
        // dataSourceTransactionTemplate.
        dataSourceTransactionManager = new DataSourceTransactionManager(rawDataSource);
        dataSourceTransactionTemplate = new TransactionTemplate(dataSourceTransactionManager);
        dataSourceJdbcTemplate = new JdbcTemplate(rawDataSource);
    }

    public void manageDatabase(EntityManagerFactory factory) throws SQLException {
        // Export-only mode takes precedence over the managed flag; when neither applies, the
        // database is left untouched.
        if (generateDDLControl != null && generateDDLControl.isExportSchemaOnly()) {
            createSchema(factory);
        } else if (alnovelProperties.isDbManaged()) {
            doManageDatabase(factory);
        }
    }

    /**
     * Creates the schema for an empty database
     */
    private void createSchema(EntityManagerFactory factory) throws SQLException {
        // DDL generation needs the EclipseLink implementation class; any other factory type fails
        // with IllegalStateException.
        if (factory instanceof EntityManagerFactoryImpl) {
            String ddl = GenerateDDL.generateDDL((EntityManagerFactoryImpl) factory);
            // The same export-only check as in manageDatabase picks between writing the DDL to a
            // file and running it, so a call from doManageDatabase always runs the script.
            if (generateDDLControl != null && generateDDLControl.isExportSchemaOnly()) {
                // Write the generated DDL to the given file
                File file = new File(generateDDLControl.getExportSchemaToFile());
                try {
                    FileUtils.writeStringToFile(file, ddl, StandardCharsets.UTF_8);
                } catch (IOException e) {
                    // The IOException is rethrown unchecked with the absolute target path in the
                    // message.
                    throw new IllegalStateException("Error exporting database schema to " + file.getAbsolutePath(), e);
                }
            } else {
                LOG.info("Alnovel database schema was not found. Creating it.");
                dataSourceTransactionTemplate.execute(status -> {
                    // The whole generated script runs inside one transaction on the raw data
                    // source.
                    ScriptHelper.runSilently(dataSourceJdbcTemplate, ddl, false, alnovelProperties);
                    return null;
                });
            }
        } else {
            throw new IllegalStateException("Database schema generation is only supported under EclipseLink");
        }
    }

    /**
     * Manages the schema and last versions
     */
    private Status doManageDatabase(EntityManagerFactory factory) throws SQLException {
        // The upgrade reads and changes the schema through the same transaction template and
        // JdbcTemplate used for schema creation.
        DatabaseUpgrade upgrade = new DatabaseUpgrade(dataSourceTransactionTemplate, dataSourceJdbcTemplate, databaseHistory, alnovelProperties);
        Status status = upgrade.getStatus();

        // INVALID stops startup. For example, application version 1.2 and db version 5 produce the
        // text (1.2_db5).
        if (status == INVALID) {
            throw new IllegalStateException(format("Alnovel database has an invalid version: (%s_db%d)", upgrade.getCurrentApplicationVersion(), upgrade.getCurrentDbVersion()));
        } else if (status == UP_TO_DATE) {
            LOG.info("Alnovel version {} ({}), database is up-to-date (version {}_db{})", AlnovelVersion.get(), AlnovelVersion.getCommitId(), upgrade.getCurrentApplicationVersion(), upgrade.getCurrentDbVersion());
        } else if (status == NEEDS_UPGRADE) {
            LOG.info("Alnovel version {} ({}), database needs upgrade (currently at version {}_db{})", AlnovelVersion.get(), AlnovelVersion.getCommitId(), upgrade.getCurrentApplicationVersion(), upgrade.getCurrentDbVersion());
            upgrade.upgrade();
        } else if (status == NO_SCHEMA) {
            // Create the schema
            createSchema(factory);
        }
        // A freshly created schema skips stale permission removal; UP_TO_DATE and NEEDS_UPGRADE,
        // after upgrading, both run it.
        if (status != NO_SCHEMA) {
            // Once the database is created and up-to-date, we can remove stale permissions
            upgrade.removeStalePermissions();
        }
        return status;
    }

    private void lockAlnovelInstance() {
        // Without a NativeQueryHandler no lock is taken and the caller proceeds at once.
        if (nativeQueryHandler == null) {
            return;
        }
        LockKey key = LockType.APPLICATION.nullKey();
        int i = 0;
        // Polls once per second with no upper limit until tryLock succeeds. The waiting message is
        // logged when i is 0, 10, 20 and so on, which is about once every ten seconds.
        while (!nativeQueryHandler.tryLock(dataSourceJdbcTemplate, key)) {
            if (i++ % 10 == 0) {
                LOG.info("Another instance is currently managing the database. Waiting...");
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // The interrupt flag is restored before failing, so code further up the stack can
                // still see it.
                Thread.currentThread().interrupt();
                throw new IllegalStateException("Interrupted while waiting for the application lock", e);
            }
        }
    }
}
