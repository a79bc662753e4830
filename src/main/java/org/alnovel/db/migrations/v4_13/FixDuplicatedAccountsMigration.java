/*
 * Merges accounts that share a user and account type into the one with the lowest id. run streams
 * the duplicated pairs. For each pair, the ids are loaded, the lowest is kept, and
 * updateRelatedData repoints references in the tables the subclass lists. It then refreshes the
 * kept account's account_rates_id if rates were moved, deletes the balance rows of every account
 * in the group, and deletes the others. The field affected sums every updated or deleted row
 * across all pairs, and run returns it.
 */
package org.alnovel.db.migrations.v4_13;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.alnovel.db.BaseMigration;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.jdbc.core.RowMapper;

/**
 * <p>Base class for migrations that fixes duplicated accounts, where "duplicated" means accounts with same user_id and
 * account_type_id.</p>
 * <p/>
 * The algorithm works as follow:
 * <ul>
 * <li>1. Find user/account type pairs where there's at least 2 accounts for the pair.</li>
 * <li>2. Find the accounts with same user and account type and select one for kept (the one with the lowest id) and list of other accounts to be deleted</li>
 * <li>3. Update the deleted accounts references to point to the kept account, by transactions_from/to, transfers_from/to, etc</li>
 * </ul>
 */
public abstract class FixDuplicatedAccountsMigration extends BaseMigration {

    private static String DUPLICATED_PAIRS_QUERY = " SELECT user_id, account_type_id FROM accounts WHERE user_id is not null GROUP BY 1, 2 HAVING count(*) > 1";
    private static String DUPLICATED_ACCOUNTS_QUERY = "SELECT id FROM accounts WHERE user_id = ? AND account_type_id = ?";
    private int affected;

    @Override
    public int run() throws Exception {
        jdbcTemplate.query(DUPLICATED_PAIRS_QUERY, (RowCallbackHandler) this::processDuplicatedPair);
        return affected;
    }

    /**
     * Names are mapped by updateRelatedData. pins uses user_account_id, and transfers_from,
     * transfers_to, transactions_from and transactions_to select a column of the transfers or
     * transactions table. Every other name is a table with an account_id column.
     */
    protected abstract List<String> getTablesToUpdate();

    private void processDuplicatedPair(ResultSet rs) throws SQLException {
        long userId = rs.getLong("user_id");
        long accountTypeId = rs.getLong("account_type_id");
        List<Long> duplicatedAccountIds = jdbcTemplate.query(DUPLICATED_ACCOUNTS_QUERY,
                (PreparedStatementSetter) ps -> {
                    ps.setLong(1, userId);
                    ps.setLong(2, accountTypeId);
                },
                (RowMapper<Long>) (rs2, rowNum) -> rs2.getLong("id"));
        // The pair query requires more than one account, so the list always holds at least two
        // ids. remove with a Long removes by value, not by index.
        long keptAccount = duplicatedAccountIds.stream().min(Long::compare).get();
        duplicatedAccountIds.remove(Long.valueOf(keptAccount));

        updateRelatedData(keptAccount, duplicatedAccountIds);
    }

    private void updateRelatedData(long keptAccount, List<Long> deletableAccounts) {
        // The kept id is bound first, then each deletable id, matching "SET x = ?" followed by "IN
        // (?, ...)". For example, kept 3 with duplicates 7 and 9 binds 3, 7, 9.
        PreparedStatementSetter updateSetter = ps -> {
            int i = 1;
            ps.setLong(i++, keptAccount);
            for (Long duplicatedAccount : deletableAccounts) {
                ps.setLong(i++, duplicatedAccount);
            }
        };

        int accountRatesUpdated = 0;
        for (String table : getTablesToUpdate()) {
            String field = "account_id";
            String condition;
            if (table.equals("pins")) {
                field = "user_account_id";
            } else if (table.startsWith("transfers_")) {
                // For example, transfers_from becomes "UPDATE transfers SET from_id = ? WHERE
                // from_id IN (?,?)" for two duplicates.
                field = table.equals("transfers_from") ? "from_id" : "to_id";
                table = "transfers";
            } else if (table.startsWith("transactions_")) {
                field = table.equals("transactions_from") ? "from_id" : "to_id";
                table = "transactions";
            }
            condition = field + " IN (" + StringUtils.repeat("?", ",", deletableAccounts.size()) + ")";
            int updated = jdbcTemplate.update(String.format("UPDATE %s SET %s = ? WHERE %s", table, field, condition), updateSetter);
            affected += updated;
            // table has already been renamed by this point, but account_rates keeps its name, so
            // the moved-rate count is captured here.
            if (table.equals("account_rates")) {
                accountRatesUpdated = updated;
            }
        }

        if (accountRatesUpdated > 0) {
            // The kept account's account_rates_id is set to its rate row with the latest
            // transfer_time.
            affected += jdbcTemplate.update("UPDATE accounts set account_rates_id = " +
                            "(SELECT id FROM account_rates WHERE account_id = ? ORDER BY transfer_time DESC LIMIT 1) " +
                            "WHERE id = ?",
                    (PreparedStatementSetter) ps -> {
                        ps.setLong(1, keptAccount);
                        ps.setLong(2, keptAccount);
                    });
        }

        // The setter reads deletableAccounts when each statement runs. Adding keptAccount
        // therefore makes the three balance deletes also clear the kept account's rows, and
        // removing it again limits the account delete to duplicates. For example, with kept 3 and
        // duplicates 7 and 9, balances are deleted for 7, 9 and 3, and accounts only for 7 and 9.
        PreparedStatementSetter deleteSetter = ps -> {
            int i = 1;
            for (Long duplicatedAccount : deletableAccounts) {
                ps.setLong(i++, duplicatedAccount);
            }
        };
        deletableAccounts.add(keptAccount);
        affected += jdbcTemplate.update("DELETE FROM account_balances WHERE account_id IN (" + StringUtils.repeat("?", ",", deletableAccounts.size()) + ")", deleteSetter);
        affected += jdbcTemplate.update("DELETE FROM closed_account_balances WHERE account_id IN (" + StringUtils.repeat("?", ",", deletableAccounts.size()) + ")", deleteSetter);
        affected += jdbcTemplate.update("DELETE FROM dirty_account_balances WHERE account_id IN (" + StringUtils.repeat("?", ",", deletableAccounts.size()) + ")", deleteSetter);
        deletableAccounts.remove(Long.valueOf(keptAccount));
        affected += jdbcTemplate.update("DELETE FROM accounts WHERE id IN (" + StringUtils.repeat("?", ",", deletableAccounts.size()) + ")", deleteSetter);
    }
}
