/*
 * Calls the database function `cy_purge_unused_accounts` and returns the integer it yields as the
 * affected count.
 */
package org.alnovel.db.migrations.v4_15;

import org.alnovel.db.BaseMigration;

public class PurgeUnusedAccounts extends BaseMigration {

    @Override
    public int run() throws Exception {
        return jdbcTemplate.queryForObject("select cy_purge_unused_accounts()", Integer.class);
    }
}
