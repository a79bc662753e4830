/*
 * Once a day, compares the live PostgreSQL schema with an expected schema shipped as a JSON
 * resource, and raises an alert when they differ. At startup initialize() scans the
 * /db/db-schema*.json resources and keeps their versions sorted from highest to lowest. Each run
 * loads the live metadata, picks the matching JSON through getDbSchemaFileName() and diffs the
 * two. Objects that exist only in the live database are removed from the diff and just logged. The
 * last diff is kept in parameter storage under "dbDiff", so a difference already reported gives no
 * new alert or license report until the diff changes.
 */
package org.alnovel.impl.system;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.time.StopWatch;
import org.alnovel.db.GenerateDbSchema;
import org.alnovel.entities.DatabaseHistoryLog;
import org.alnovel.impl.system.EntityBackedParameterStorage;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.messaging.AlertServiceLocal;
import org.alnovel.impl.utils.tasks.SimpleRecurringTask;
import org.alnovel.license.api.model.DatabaseUpgradeData;
import org.alnovel.model.messaging.alerts.SystemAlertType;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.utils.RecurringTaskRecurrence;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;
import org.stro.dbdiff.DatabaseDiff;
import org.stro.dbdiff.MetadataHandler;
import org.stro.dbdiff.PostgreSQLMetadataHandler;
import org.stro.dbdiff.model.AddedDiffResultDescriptor;
import org.stro.dbdiff.model.DatabaseDiffResult;
import org.stro.dbdiff.model.DatabaseMetadata;

/**
 * Recurring task that checks whether the database schema matches the expected one.
 * */
@Component
public class DbSchemaVerificationRecurringTask extends SimpleRecurringTask {

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.DB_SCHEMA_VERIFICATION;
    }

    @Override
    public RecurringTaskRecurrence getRecurrence() {
        return RecurringTaskRecurrence.EVERY_DAY;
    }

    @Override
    protected long execute() throws Throwable {
        MetadataHandler metadataHandler = new PostgreSQLMetadataHandler();

        // Retrieve the current db schema to compare against expected schema
        StopWatch sw = new StopWatch();
        sw.start();
        DatabaseMetadata actualMetadata = invokerHandler
                .runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_ONLY, status -> {
                    return metadataHandler.loadFromDatabase(jdbcTemplate, GenerateDbSchema.ALNOVEL_DB_OPTIONS);
                });
        sw.stop();
        getLogger().info("Database metadata loaded in {}", sw);

        // The live server's version code picks the expected file; when that resource is missing
        // the run ends without touching the stored diff.
        String expectedSchemaFileName = "/db/" + getDbSchemaFileName(actualMetadata.getProductVersionCode());
        InputStream expectedInstream = getClass().getResourceAsStream(expectedSchemaFileName);
        if (expectedInstream == null) {
            getLogger().warn("JSON file {} containing the expected db schema was not found. Skipping check", expectedSchemaFileName);
            return 0L;
        }

        DatabaseMetadata expectedMetadata;
        try (InputStream in = expectedInstream) {
            expectedMetadata = metadataHandler.loadFromJson(in);
        }

        // Compare the expected and actual database schemas
        DatabaseDiff diff = new DatabaseDiff(expectedMetadata, actualMetadata);
        DatabaseDiffResult diffResult = diff.diff();
        // clearAdded() removes from the result the objects found only in the live database and
        // returns their counts, so extra tables, views, sequences or functions never raise an
        // alert; they are only logged below.
        AddedDiffResultDescriptor addedDescriptor = diffResult.clearAdded();

        // Before notifying an issue, ensure it hasn't been previously notified
        AtomicBoolean issueFound = new AtomicBoolean();
        invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> {
            EntityBackedParameterStorage storage = getStorage();
            DatabaseDiffResult previousResult = storage.getObject("dbDiff");
            if (previousResult != null) {
                // The stored result goes through fillNames() before equals() compares it with the
                // fresh diff; an equal result means this difference was already handled, so
                // nothing is stored or reported.
                MetadataHandler.fillNames(previousResult);
                if (previousResult.equals(diffResult)) {
                    return null;
                }
            }
            // Must notify
            storage.setObject("dbDiff", diffResult);
            issueFound.set(true);
            return null;
        });
        // Reporting needs a result that both changed and is non-empty; a change back to a correct
        // schema falls through to the info branch below.
        if (issueFound.get() && !diffResult.isEmpty()) {
            getLogger().warn("Differences between actual and expected schemas were found!");
            if (!addedDescriptor.isEmpty()) {
                getLogger().warn("Ignoring added objects: {}", toString(addedDescriptor));
            }

            // Generate the alert
            generateAlert(diffResult, metadataHandler);

            // Report the issue to the license server
            notifyIssueToLicense(() -> createDbSchemaInconsistencyParameters(diffResult, actualMetadata));

            return 1L;
        }
        if (diffResult.isEmpty()) {
            getLogger().info("Database schema is correct" + (addedDescriptor.isEmpty() ? "!" : " but some added objects where found: " + toString(addedDescriptor)));
        } else {
            getLogger().info("Differences between actual and expected schemas were found but they were already notified.");
        }
        return 0L;
    }

    @Override
    protected boolean isRunInTransaction() {
        // Each task execution handles the transactions manually
        return false;
    }

    /**
     * Bundles the diff, the live server's product version and every failed database upgrade from
     * the history log, each converted by toLicenseDatabaseUpgradeData().
     */
    private DbSchemaInconsistencyParameters createDbSchemaInconsistencyParameters(DatabaseDiffResult diffResult, DatabaseMetadata actualMetadata) {
        List<DatabaseUpgradeData> failedDatabaseUpgrades = systemMonitorService.listAllFailedDatabaseHistoryLogs().stream()
                .map(this::toLicenseDatabaseUpgradeData)
                .collect(Collectors.toList());
        return new DbSchemaInconsistencyParameters(diffResult, actualMetadata.getProductVersion(), failedDatabaseUpgrades);
    }

    private void generateAlert(DatabaseDiffResult diffResult, MetadataHandler metadataHandler) {
        invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> {
            // The generated statements are joined one per line and wrapped in BEGIN; and COMMIT;,
            // so the alert text is a single script that runs as one transaction when executed
            // whole.
            List<String> alterScripts = metadataHandler.ddlGenerator(diffResult).enableAdd().enableRevert().generate();
            String statements = alterScripts.stream().collect(Collectors.joining(System.lineSeparator()));
            alertService.create(
                    SystemAlertType.INCONSISTENT_DB_SCHEMA,
                    "BEGIN;" + System.lineSeparator() + statements + System.lineSeparator() + "COMMIT;");
            return null;
        });
    }

    /**
     * Because expectedSchemasVersions is sorted in descending order, dropWhile skips the versions
     * above the actual one and findFirst takes the highest one not above it. For example, with 30,
     * 20, 10 and an actual version of 25, 30 is dropped and 20 is used. With an actual version of
     * 5, every entry is dropped and orElse falls back to 30, the highest.
     */
    private String getDbSchemaFileName(int actualVersion) {
        // Use the highest expected version not greater than the actual one, or else the first one in the list
        Integer targetVersion = expectedSchemasVersions.stream()
                .dropWhile(v -> v > actualVersion)
                .findFirst()
                .orElse(expectedSchemasVersions.get(0));

        // The minimum PostgreSQL version maps to the unsuffixed db-schema.json and any other
        // version to a dashed suffix, matching the names parsed in initialize().
        return String.format("db-schema%s.json",
                targetVersion == GenerateDbSchema.MIN_POSTGRESQL_VERSION_NUM ? "" : "-" + GenerateDbSchema.toServerVersion(targetVersion));
    }

    @PostConstruct
    private void initialize() {
        expectedSchemasVersions = new ArrayList<>();
        Pattern expectedSchemaFileNamePattern = Pattern.compile("db-schema(-(\\d*))?\\.json");
        PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
        try {
            Resource[] resources = resolver.getResources("/db/db-schema*.json");
            for (Resource resource : resources) {
                Matcher matcher = expectedSchemaFileNamePattern.matcher(resource.getFilename());
                if (matcher.matches()) {
                    String shortServerVersion = matcher.group(2);
                    expectedSchemasVersions.add(StringHelper.isBlank(shortServerVersion) ?
                            GenerateDbSchema.MIN_POSTGRESQL_VERSION_NUM :
                            GenerateDbSchema.toServerVersionNum(shortServerVersion));
                }
            }
        } catch (IOException e) {
            getLogger().error("Error loading db-schema*.json resources. Using default", e);
            // When the scan fails, the list falls back to the minimum version alone, so each run
            // looks for db-schema.json.
            expectedSchemasVersions = Arrays.asList(GenerateDbSchema.MIN_POSTGRESQL_VERSION_NUM);
        } finally {
            // The list must be sorted in descending order, as getDbSchemaFileName() picks the first version not greater
            // than the actual one
            expectedSchemasVersions.sort(Comparator.<Integer> naturalOrder().reversed());
        }
    }

    private DatabaseUpgradeData toLicenseDatabaseUpgradeData(DatabaseHistoryLog entity) {
        DatabaseUpgradeData data = new DatabaseUpgradeData();
        data.setAlnovelVersion(entity.getApplicationVersion());
        data.setDate(entity.getDate());
        data.setDbVersion(entity.getDatabaseVersion());
        data.setError(entity.getError());
        return data;
    }

    private String toString(AddedDiffResultDescriptor descriptor) {
        // Lists only the counts above zero; for example, tables 2 and views 1 give "tables = 2,
        // views = 1". The HashMap fixes no order among the entries.
        Map<String, Integer> emap = new HashMap<>();
        emap.put("functions", descriptor.getFunctions());
        emap.put("sequences", descriptor.getSequences());
        emap.put("tables", descriptor.getTables());
        emap.put("views", descriptor.getViews());
        return emap.entrySet().stream()
                .filter(e -> e.getValue() > 0)
                .map(e -> e.getKey() + " = " + e.getValue())
                .collect(Collectors.joining(", "));
    }

    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private AlertServiceLocal alertService;
    @Autowired
    private SystemMonitorServiceLocal systemMonitorService;
    /**
     * Versions of the available expected-schema files, highest first; filled by initialize() and
     * read by getDbSchemaFileName().
     */
    private List<Integer> expectedSchemasVersions;
}
