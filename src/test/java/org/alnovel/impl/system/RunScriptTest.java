/*
 * Runs the RunScript entry point in a separate process through StartProcess and checks its exit
 * code and console output. The first test writes a Groovy script that saves a channel through the
 * service obtained from scriptHelper, then reads the database to confirm the result. The second
 * test passes an unknown network name and expects the run to stop with a specific exit code and
 * message.
 */
package org.alnovel.impl.system;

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
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * RunScript: boots the services on an existing schema and runs a Groovy script with them as the system.
 */
@ExtendWith(ManagedStart.class)
class RunScriptTest {

    /**
     * JUnit creates a fresh directory for each test. The script is written there, and it is also
     * passed as the directory StartProcess runs in.
     */
    @TempDir
    Path dir;

    @Test
    void scriptSavesChannelThroughTheService() throws Exception {
        // Millisecond time keeps the channel internal name unique across runs, so the final query
        // finds only this run's configuration row.
        final String internalName = "script" + System.currentTimeMillis();
        // The script is compiled from joined lines. scriptHelper is not declared in it, so it must
        // be supplied by RunScript when the script runs.
        final Path script = Files.writeString(dir.resolve("channel.groovy"), String.join("\n",
                "import org.alnovel.impl.access.ChannelServiceLocal",
                "import org.alnovel.model.access.channels.ChannelDTO",
                "def channel = new ChannelDTO()",
                "channel.internalName = '" + internalName + "'",
                "channel.name = 'Channel " + internalName + "'",
                "scriptHelper.bean(ChannelServiceLocal).save(channel)"));

        final StartProcess run = StartProcess.run(dir, "", null, List.of(), RunScript.class, "-s", script.toString());

        // Exit code 0 means the script ran. run::toString includes the process output in any
        // failure message.
        assertEquals(0, run.exitCode, run::toString);
        assertTrue(run.output.contains("Result from script:") && run.output.contains("Execution finished."), run::toString);
        // A new channel is defined, disabled, on the default configuration
        final List<Boolean> enabled = ManagedStart.bean(JdbcTemplate.class).queryForList("select cc.enabled from channel_configurations cc join channels c on c.id = cc.channel_id where c.internal_name = ?", Boolean.class, internalName);
        // Exactly one configuration row is expected, holding false.
        assertEquals(List.of(false), enabled);
    }

    @Test
    void unknownNetworkStops() throws Exception {
        // The script body is trivial because the run is expected to stop on the network option
        // before the script matters.
        final Path script = Files.writeString(dir.resolve("none.groovy"), "1");

        final StartProcess run = StartProcess.run(dir, "", null, List.of(), RunScript.class, "-s", script.toString(), "-n", "noSuchNetwork");

        // The test expects exit code 22 for a network name that does not exist.
        assertEquals(22, run.exitCode, run::toString);
        assertTrue(run.output.contains("Network not found: noSuchNetwork"), run::toString);
    }
}
