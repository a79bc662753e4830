/*
 * Runs StoredFileContentMigrator in a separate process, which moves stored file contents from the
 * database into a file-system directory. The test first inserts a stored file whose content is
 * held in a PostgreSQL large object. It then writes settings that name the database as the current
 * storage and a temporary folder as the root. After the run it checks the exit code, the output,
 * the updated row and that a file under the root holds the inserted content.
 */
package org.alnovel.impl.storage.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.alnovel.testing.ManagedStart;
import org.alnovel.testing.StartProcess;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * StoredFileContentMigrator: moves the contents of the stored files from the current storage (the database here) to
 * the one given (the file system here), and points the stored files at their new place.
 */
@ExtendWith(ManagedStart.class)
class StoredFileContentMigratorTest {

    @TempDir
    Path dir;

    @Test
    void movesContentsFromDatabaseToFiles() throws Exception {
        final JdbcTemplate jdbc = ManagedStart.bean(JdbcTemplate.class);
        // lo_from_bytea(0, ?) stores the bytes as a new large object, letting the server choose
        // its id, and returning id gives back the new row's key; the length 5 is the byte count of
        // "hello".
        final Long id = jdbc.queryForObject("insert into stored_files (subclass, name, content_type, length, version, lo_id) values ('TEMP_FILE', 'hello.txt', 'text/plain', 5, 0, lo_from_bytea(0, ?)) returning id", Long.class, "hello".getBytes(StandardCharsets.UTF_8));
        // The settings the migrator reads its current storage from, first on its classpath
        final Path conf = Files.createDirectory(dir.resolve("conf"));
        final Path root = Files.createDirectory(dir.resolve("files"));
        final String settings = new String(getClass().getResourceAsStream("/alnovel.properties").readAllBytes(), StandardCharsets.UTF_8);
        // The test's own settings are copied, then two lines are added after a newline, so the
        // first added line never joins the last copied line.
        Files.writeString(conf.resolve("alnovel.properties"), settings + "\nalnovel.storedFileContentManager=db\nalnovel.storedFileContentManager.rootDir=" + root + "\n");

        // The process runs in the temporary directory, with "y\n" on its standard input, conf on
        // its classpath and the argument "fs".
        final StartProcess run = StartProcess.run(dir, "y\n", conf, List.of(), StoredFileContentMigrator.class, "fs");

        assertEquals(0, run.exitCode, run::toString);
        assertTrue(run.output.contains("The migration has finished sucessfully!"), run::toString);
        final Map<String, Object> row = jdbc.queryForMap("select * from stored_files where id = ?", id);
        // After the move the row no longer refers to a large object, has metadata set, and has no
        // "migrated" column.
        assertNull(row.get("lo_id"));
        assertNotNull(row.get("metadata"));
        assertFalse(row.containsKey("migrated"));
        final List<Path> files;
        // Files.walk keeps directories open until the stream is closed, hence the
        // try-with-resources.
        try (Stream<Path> walk = Files.walk(root)) {
            files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        // Other tests' stored files are moved too
        assertTrue(files.stream().anyMatch(file -> "hello".equals(readString(file))), files::toString);
    }

    /**
     * An IOException is wrapped in UncheckedIOException, so the helper can be called inside the
     * anyMatch lambda.
     */
    private static String readString(final Path file) {
        try {
            return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        } catch (final java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
