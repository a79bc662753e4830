/*
 * Checks the version list that DatabaseHistory reads, newest version first, and the upgrade path
 * from a stored build of an older version.
 */
package org.alnovel.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.alnovel.AlnovelVersion;
import org.junit.jupiter.api.Test;

/**
 * DatabaseHistory: reads the database scripts of every application version from 4.0 up to the running one, and its
 * main dumps them to /tmp/versions.
 */
class DatabaseHistoryTest {

    @Test
    void dumpsEveryVersion() throws Exception {
        DatabaseHistory.main(new String[0]);

        // main writes to this fixed path, so the test reads the shared file /tmp/versions.
        final String dump = Files.readString(Path.of("/tmp/versions"));
        final String current = new DatabaseHistory().normalizeVersion(AlnovelVersion.get());
        assertTrue(dump.startsWith("Scripts for version " + current + ":"), dump);
        assertTrue(dump.contains("Scripts for version 4.0:"));
    }

    @Test
    void upgradeGoesThroughEachLaterVersion() {
        final DatabaseHistory history = new DatabaseHistory();
        final List<String> versions = history.getApplicationVersions();
        final String current = versions.get(0);
        final String previous = versions.get(1);

        // A stored build of the previous version upgrades through that version and then the
        // current one, oldest first; e.g. with versions 4.6 and 4.5, "4.5.3-SNAPSHOT" gives [4.5,
        // 4.6].
        assertEquals(List.of(previous, current), history.getApplicationVersionsToUpgrade(previous + ".3-SNAPSHOT"));
    }
}
