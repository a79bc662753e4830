/*
 * Runs the network deletion tool as separate processes through StartProcess, answering its prompts
 * on standard input, and checks the result in the shared database that ManagedStart provides. The
 * second test creates a network of its own, so the two deletion modes run one after the other on
 * data that no other test uses.
 */
package org.alnovel.db;

import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.alnovel.testing.ManagedStart;
import org.alnovel.testing.StartProcess;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * DeleteNetworkData: asks for the network to delete, and stops with exit code 2 when no network has that name; deletes the
 * users and banking data of a network created with its initial data, or the whole network.
 */
@ExtendWith(ManagedStart.class)
class DeleteNetworkDataTest {

    @TempDir
    Path dir;

    @Test
    void unknownNetworkStops() throws Exception {
        // The single input line answers the prompt for the network's internal name.
        final StartProcess run = StartProcess.run(dir, "noSuchNetwork\n", null, List.of(), DeleteNetworkData.class);

        assertEquals(2, run.exitCode, run::toString);
        assertTrue(run.output.contains("Instance name: Alnovel"), run::toString);
        assertTrue(run.output.contains("No network found for the given internal name: noSuchNetwork"), run::toString);
    }

    @Test
    void deletesANetworkWithItsInitialData() throws Exception {
        // nanoTime keeps the name unique, so each run against the same database creates a new
        // network.
        final String name = "del" + System.nanoTime();
        final Long networkId = ManagedStart.createNetwork(name);
        final JdbcTemplate jdbc = bean(JdbcTemplate.class);
        // Transfer types belong to the network through the currency of their source account type,
        // so this counts the banking data that deletion must remove.
        final String transferTypes = "select count(*) from transfer_types tt join account_types at on tt.from_account_type_id = at.id join currencies c on at.currency_id = c.id where c.network_id = ?";
        assertTrue(jdbc.queryForObject(transferTypes, Integer.class, networkId) > 0);

        // The answers are the network name, option 1 for users and banking data, and yes to
        // confirm.
        final StartProcess usersAndBanking = StartProcess.run(dir, name + "\n1\nyes\n", null, List.of(), DeleteNetworkData.class);
        assertEquals(0, usersAndBanking.exitCode, usersAndBanking::toString);
        assertTrue(usersAndBanking.output.contains("users, as well as banking data where deleted from network 'Network " + name + "'"), usersAndBanking::toString);
        // This option leaves the network row itself in place.
        assertEquals(1, jdbc.queryForObject("select count(*) from networks where id = ?", Integer.class, networkId));

        // Option 2 deletes the whole network, which also takes its remaining transfer types.
        final StartProcess network = StartProcess.run(dir, name + "\n2\nyes\n", null, List.of(), DeleteNetworkData.class);
        assertEquals(0, network.exitCode, network::toString);
        assertEquals(0, jdbc.queryForObject("select count(*) from networks where id = ?", Integer.class, networkId));
        assertEquals(0, jdbc.queryForObject(transferTypes, Integer.class, networkId));
    }
}
