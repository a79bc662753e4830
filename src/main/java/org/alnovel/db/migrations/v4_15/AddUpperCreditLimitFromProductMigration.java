/*
 * Adds the boolean column `upper_credit_limit_from_product` to `pending_user_accounts` and
 * `accounts` when the catalog shows it missing, then sets it to true. Every pending row is set,
 * but only accounts whose account type has subclass `USER`. A table that already has the column is
 * skipped entirely, so a rerun changes nothing.
 */
package org.alnovel.db.migrations.v4_15;

import java.util.List;

import org.alnovel.db.BaseMigration;

public class AddUpperCreditLimitFromProductMigration extends BaseMigration {

    /**
     * `to_regclass` yields null for an unknown table, giving no rows. `attnum > 0` excludes system
     * columns and `not attisdropped` ignores dropped ones.
     */
    private static final String UPPER_CREDIT_LIMIT_FROM_PRODUCT_COLUMN_QUERY =
            "select 1 from pg_attribute inner join pg_class on oid = attrelid " +
                    "where pg_class.oid = to_regclass(?) and attnum > 0 and not attisdropped" +
                    " and attname = 'upper_credit_limit_from_product'";

    @Override
    public int run() throws Exception {
        int affected = 0;

        // pending user accounts
        List<Integer> criticalColumns = jdbcTemplate.queryForList(UPPER_CREDIT_LIMIT_FROM_PRODUCT_COLUMN_QUERY, Integer.class, "pending_user_accounts");
        if (criticalColumns.isEmpty()) {
            jdbcTemplate.execute("alter table pending_user_accounts add upper_credit_limit_from_product boolean");
            // Assigned rather than added, as the first count. The accounts count is added to it
            // below.
            affected = jdbcTemplate.update("update pending_user_accounts set upper_credit_limit_from_product = true");
        }

        // accounts
        criticalColumns = jdbcTemplate.queryForList(UPPER_CREDIT_LIMIT_FROM_PRODUCT_COLUMN_QUERY, Integer.class, "accounts");
        if (criticalColumns.isEmpty()) {
            jdbcTemplate.execute("alter table accounts add upper_credit_limit_from_product boolean");
            affected += jdbcTemplate.update("update accounts set upper_credit_limit_from_product = true" +
                    " where exists (select 1 from account_types at where at.subclass='USER' and at.id=account_type_id);");
        }

        return affected;
    }
}
