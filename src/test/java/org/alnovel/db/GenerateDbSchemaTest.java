/*
 * Runs the schema generator as a separate process and reads back the descriptor it writes. It then
 * runs the schema verification task in this JVM against the database that ManagedStart created.
 * The first test depends on the docker command found under stubs/bin, and the second on the task
 * recording its context without raising an alert.
 */
package org.alnovel.db;

import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.alnovel.impl.system.DbSchemaVerificationRecurringTask;
import org.alnovel.model.messaging.alerts.SystemAlertType;
import org.alnovel.testing.ManagedStart;
import org.alnovel.testing.StartProcess;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.jdbc.core.JdbcTemplate;
import org.stro.dbdiff.PostgreSQLMetadataHandler;
import org.stro.dbdiff.model.DatabaseMetadata;

/**
 * GenerateDbSchema writes the schema descriptor of a database it makes through docker (here the stand-in in
 * stubs/bin); the daily schema verification finds the schema made by the managed start as the shipped descriptor has it.
 */
@ExtendWith(ManagedStart.class)
class GenerateDbSchemaTest {

    @TempDir
    Path dir;

    @Test
    void writesTheDescriptorThroughDocker() throws Exception {
        // Puts stubs/bin ahead of the inherited PATH, so the child process finds its docker
        // command there first.
        final String path = Path.of("stubs/bin").toAbsolutePath() + File.pathSeparator + System.getenv("PATH");

        // out.json is resolved against dir, the child's working directory, which is where it is
        // read back below.
        final StartProcess run = StartProcess.run(dir, "", null, Map.of("PATH", path), List.of("-Dalnovel.datasource.maximumPoolSize=4"), GenerateDbSchema.class, "out.json");

        assertEquals(0, run.exitCode, run::toString);
        try (InputStream in = Files.newInputStream(dir.resolve("out.json"))) {
            final DatabaseMetadata metadata = new PostgreSQLMetadataHandler().loadFromJson(in);
            // A known column of transfer_types has to be present in the loaded descriptor.
            assertTrue(metadata.getTables().get("transfer_types").getColumns().containsKey("from_account_type_id"));
        }
    }

    @Test
    void verificationFindsTheShippedSchema() {
        final DbSchemaVerificationRecurringTask task = bean(DbSchemaVerificationRecurringTask.class);

        // Runs the task directly on this thread instead of waiting for its schedule.
        task.run();

        final JdbcTemplate jdbc = bean(JdbcTemplate.class);
        // The check ran: its result is kept
        final String context = jdbc.queryForObject("select context from recurring_task_executions where class_name = ?", String.class, DbSchemaVerificationRecurringTask.class.getName());
        // String.valueOf turns a null context into "null", so a missing context fails this
        // assertion with a message instead of a NullPointerException.
        assertTrue(String.valueOf(context).contains("dbDiff"), context);
        // No INCONSISTENT_DB_SCHEMA alert may exist after the run.
        assertEquals(0, jdbc.queryForObject("select count(*) from alerts where type = ?", Integer.class, SystemAlertType.INCONSISTENT_DB_SCHEMA.name()));
    }
}
