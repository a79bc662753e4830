package org.alnovel.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.alnovel.testing.ManagedStart;
import org.alnovel.testing.StartProcess;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

/**
 * DeleteNetworkData: asks for the network to delete, and stops with exit code 2 when no network has that name.
 */
@ExtendWith(ManagedStart.class)
class DeleteNetworkDataTest {

    @TempDir
    Path dir;

    @Test
    void unknownNetworkStops() throws Exception {
        final StartProcess run = StartProcess.run(dir, "noSuchNetwork\n", null, List.of(), DeleteNetworkData.class);

        assertEquals(2, run.exitCode, run::toString);
        assertTrue(run.output.contains("Instance name: Alnovel"), run::toString);
        assertTrue(run.output.contains("No network found for the given internal name: noSuchNetwork"), run::toString);
    }
}
