package org.alnovel.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.alnovel.testing.ManagedStart;
import org.alnovel.testing.StartProcess;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

/**
 * GenerateDDL: writes the schema script of the entity mappings, with the views and functions, to
 * ../alnovel4-impl/build/db/alnovel4.ddl.
 */
@ExtendWith(ManagedStart.class)
class GenerateDDLTest {

    @TempDir
    Path dir;

    @Test
    void writesTheSchemaScript() throws Exception {
        final Path work = Files.createDirectory(dir.resolve("work"));

        // Beside the running instance of the tests, as beside a running server
        final StartProcess run = StartProcess.run(work, "", null, List.of("-Dalnovel.ignoreDatabaseLock=true"), GenerateDDL.class);

        assertEquals(0, run.exitCode, run::toString);
        assertTrue(run.output.contains("Script exported to"), run::toString);
        final String ddl = Files.readString(dir.resolve("alnovel4-impl/build/db/alnovel4.ddl"));
        assertTrue(ddl.startsWith("-- Alnovel database schema"));
        assertTrue(ddl.contains("create table channels ("));
        assertTrue(ddl.contains("create view ads_all_addresses as"));
        assertTrue(ddl.contains("create or replace function cy_to_geography"));
    }
}
