/*
 * Checks, against the managed start's database, that asking a query whether it has results leaves
 * it unchanged: its count, its result check and its listing must still agree afterwards.
 */
package org.alnovel.impl.utils.persistence;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.alnovel.entities.access.QChannel;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Queries as the services build them
 */
@ExtendWith(ManagedStart.class)
class DBQueryTest {

    @Test
    void hasResultsLeavesTheQueryWhole() {
        final QChannel channel = QChannel.channel;
        asSystem(status -> {
            // Each assertion below runs on this one query, so the listing sees whatever the
            // earlier calls left on it.
            final DBQuery<?> query = bean(RawEntityManagerHandler.class).from(channel);
            final int count = query.count();
            assertTrue(count > 1, "channels: " + count);
            assertTrue(query.hasResults());
            assertEquals(count, query.list(channel).size());
            // asSystem expects a result from the callback, and the test has none to give.
            return null;
        });
    }
}
