/*
 * Unless version 4.15 was first logged less than a day ago, adds `upper_credit_limit_from_product`
 * to `accounts` and `pending_user_accounts`. It then sets the column to true for accounts where it
 * is null and for pending accounts whose `upper_credit_limit` is null. It returns the total rows
 * updated.
 */
package org.alnovel.db.migrations.v4_15;

import java.util.Date;

import org.alnovel.db.BaseMigration;
import org.alnovel.server.utils.DateHelper;

public class RestoreAccountBalanceLimitFromProductMigration extends BaseMigration {
    @Override
    public int run() throws Exception {
        // The earliest history log date for 4.15 marks when that version was first applied.
        Date min = jdbcTemplate.queryForObject("select min(date) from db_history_logs where app_version ='4.15'", Date.class);
        // Nothing to do when version 4.15 was first applied less than one day ago
        if (DateHelper.isLessThanOneDayGap(min, DateHelper.now())) {
            return 0;
        }
        jdbcTemplate.execute("alter table pending_user_accounts add column upper_credit_limit_from_product boolean");
        jdbcTemplate.execute("alter table accounts add column upper_credit_limit_from_product boolean");

        return jdbcTemplate.update("update accounts set upper_credit_limit_from_product = true where upper_credit_limit_from_product is null") +
                jdbcTemplate.update("update pending_user_accounts set upper_credit_limit_from_product = true where upper_credit_limit is null");
    }

}
