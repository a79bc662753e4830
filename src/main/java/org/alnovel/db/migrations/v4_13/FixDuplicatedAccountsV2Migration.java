package org.alnovel.db.migrations.v4_13;

import java.util.Arrays;
import java.util.List;

/**
 * <p>Subclass of {@link FixDuplicatedAccountsMigration} for the newer database schema, with the transactions table</p>
 */
public class FixDuplicatedAccountsV2Migration extends FixDuplicatedAccountsMigration {

    /**
     * Tables that have references to accounts. They must be updated prior to delete the duplicated account.
     */
    @Override
    protected List<String> getTablesToUpdate() {
        // Same as V1 plus transactions. "transactions_from" and "transactions_to" are mapped to
        // from_id and to_id on transactions, so these names must match exactly.
        return Arrays.asList("account_balance_limit_logs", "account_payment_limit_logs", "account_rates", "amount_reservations",
                "external_redirect_executions", "oidc_authorizations", "pins", "sessions", "transactions_from",
                "transactions_to", "transfers_from", "transfers_to", "user_account_fee_logs", "users_identity_providers");
    }
}
