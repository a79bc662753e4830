/*
 * Fills `from_id` and `to_id` for transactions that have neither set. Each side is resolved to the
 * account whose user and account type match the transaction's user and its transfer type's account
 * type; a null user matches accounts with no user. `run` streams the matching rows into
 * `processTransaction`, which works out the update arguments and queues them in `batchArgs`.
 * `applyBatch` sends the queued rows as one JDBC batch and empties the list, and `run` flushes
 * whatever is left once the query ends. The returned count is the number of rows queued, not the
 * counts the database reports.
 */
package org.alnovel.db.migrations.v4_13;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.alnovel.db.BaseMigration;
import org.alnovel.model.banking.transactions.TransactionAuthorizationStatus;
import org.alnovel.model.banking.transactions.TransactionAuthorizationType;
import org.springframework.jdbc.core.RowCallbackHandler;

public class TransactionAccountsMigration extends BaseMigration {

    private static final int BATCH_SIZE = 200;
    /**
     * Each account lookup binds the user id twice. If it is null, `? is null` selects accounts
     * with a null `user_id`; otherwise `user_id` is compared. Each subselect is a scalar subquery,
     * so it must yield at most one account per user and type.
     */
    private static final String UPDATE = " update transactions set "
            + " from_id = (   "
            + " select a.id   "
            + " from accounts a   "
            + " where ((? is null and a.user_id is null) or a.user_id = ?)   "
            + " and a.account_type_id = ? ), "
            + " to_id = (   "
            + " select a.id   "
            + " from accounts a   "
            + " where ((? is null and a.user_id is null) or a.user_id = ?)   "
            + " and a.account_type_id = ?), "
            + "by_id = ?, authorization_status = ?, authorization_type = ? "
            + "where id = ?";
    /**
     * One SQL type per placeholder of `UPDATE`, in order: three BIGINT for each lookup (user,
     * user, account type), BIGINT `by_id`, two VARCHAR authorization values and BIGINT transaction
     * id. Explicit types let null user ids be bound.
     */
    private static final int[] TYPES = new int[]{Types.BIGINT, Types.BIGINT, Types.BIGINT, Types.BIGINT, Types.BIGINT, Types.BIGINT, Types.BIGINT, Types.VARCHAR, Types.VARCHAR, Types.BIGINT};

    /**
     * Pending parameter rows, each laid out like `TYPES`. Filled by `processTransaction` and
     * emptied by `applyBatch`.
     */
    private List<Object[]> batchArgs = new ArrayList<Object[]>(BATCH_SIZE);

    /**
     * Incremented once per queued row and returned by `run`.
     */
    private int affected;

    @Override
    public int run() throws Exception {
        // The inner join leaves out transactions whose `type_id` has no `transfer_types` row. The
        // cast picks the `RowCallbackHandler` overload of `query` for the method reference.
        jdbcTemplate.query(" select t.id, t.subclass, t.from_user_id, tt.from_account_type_id, "
                + "t.to_user_id, t.by_self, t.by_id, tt.to_account_type_id, "
                + "t.authorization_status, t.authorization_type "
                + "from transactions t "
                + "inner join transfer_types tt on t.type_id = tt.id "
                + "where t.from_id is null and t.to_id is null", (RowCallbackHandler) this::processTransaction);
        // Without this flush, the rows queued after the last in-loop flush would never be written.
        if (!batchArgs.isEmpty()) {
            applyBatch();
        }
        return affected;
    }

    private void applyBatch() {
        jdbcTemplate.batchUpdate(UPDATE, batchArgs, TYPES);
        // Cleared so the next flush does not send the same rows again.
        batchArgs.clear();
    }

    private void processTransaction(ResultSet resultSet) throws SQLException {
        // Flushes before the current row is added, once the list holds more than `BATCH_SIZE`
        // entries.
        if (batchArgs.size() > BATCH_SIZE) {
            applyBatch();
        }
        long id = resultSet.getLong("id");
        String subclass = resultSet.getString("subclass");
        // Get the original from / to users and accounts
        Long originalFromUserId = resultSet.getLong("from_user_id");
        // `getLong` gives 0 for SQL null. The `wasNull` check restores null so the lookup targets
        // accounts with no user instead of user 0.
        if (resultSet.wasNull()) {
            originalFromUserId = null;
        }
        Long originalToUserId = resultSet.getLong("to_user_id");
        if (resultSet.wasNull()) {
            originalToUserId = null;
        }
        // Read as primitives, so a null account type id would become 0.
        long originalFromAccountTypeId = resultSet.getLong("from_account_type_id");
        long originalToAccountTypeId = resultSet.getLong("to_account_type_id");
        String authorizationStatus = resultSet.getString("authorization_status");
        String authorizationType = resultSet.getString("authorization_type");
        // Missing authorization values are stored as the `NA` constant names.
        if (authorizationStatus == null) {
            authorizationStatus = TransactionAuthorizationStatus.NA.name();
        }
        if (authorizationType == null) {
            authorizationType = TransactionAuthorizationType.NA.name();
        }
        // Apply the transformation of from/to to match the account's user / account type
        Long fromUserId;
        Long toUserId;
        Long fromAccountTypeId;
        Long toAccountTypeId;
        // `PAYMENT_REQUEST` and `TICKET` swap both sides. For example, from user 5 with type 1 and
        // to user 9 with type 2 become from (9, 2) and to (5, 1). Other subclasses keep the
        // columns as read.
        switch (subclass) {
            case "PAYMENT_REQUEST":
            case "TICKET":
                fromUserId = originalToUserId;
                toUserId = originalFromUserId;
                fromAccountTypeId = originalToAccountTypeId;
                toAccountTypeId = originalFromAccountTypeId;
                break;
            case "CHARGEBACK":
                // Chargebacks keep the users, but swap the account types
                fromUserId = originalFromUserId;
                toUserId = originalToUserId;
                fromAccountTypeId = originalToAccountTypeId;
                toAccountTypeId = originalFromAccountTypeId;
                break;
            default:
                fromUserId = originalFromUserId;
                toUserId = originalToUserId;
                fromAccountTypeId = originalFromAccountTypeId;
                toAccountTypeId = originalToAccountTypeId;
                break;
        }
        // `getBoolean` gives false for SQL null, so a null `by_self` falls through to `by_id`.
        Boolean bySelf = resultSet.getBoolean("by_self");
        Long byId;
        if (Boolean.TRUE.equals(bySelf)) {
            // Uses the original from user even for subclasses whose sides were swapped above.
            byId = originalFromUserId;
        } else {
            byId = resultSet.getLong("by_id");
            if (resultSet.wasNull()) {
                byId = null;
            }
        }
        // The order matches the `UPDATE` placeholders. Each user id appears twice for the null
        // test.
        batchArgs.add(new Object[]{fromUserId, fromUserId, fromAccountTypeId, toUserId, toUserId, toAccountTypeId, byId, authorizationStatus, authorizationType, id});
        affected++;
    }
}
