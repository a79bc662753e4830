package org.alnovel.db.migrations.v4_13;

import java.util.Arrays;
import java.util.List;

/**
 * <p>Subclass of {@link FixDuplicatedAccountsMigration} for the older database schema, without the transactions table</p>
 */
public class FixDuplicatedAccountsV1Migration extends FixDuplicatedAccountsMigration {

    /**
     * Tables that have references to accounts. They must be updated prior to delete the duplicated account.
     */
    @Override
    protected List<String> getTablesToUpdate() {
        // Besides the plain account_id tables, "pins" and the "transfers_" names are mapped to
        // other columns by the base class, so these names must match exactly.
        return Arrays.asList("account_limit_logs", "account_rates", "amount_reservations", "external_redirect_executions",
                "pins", "sessions", "transfers_from", "transfers_to", "user_account_fee_logs");
    }
}
