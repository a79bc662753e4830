/*
 * Repairs two kinds of inconsistent amount reservations, then rebuilds the stored balances of the
 * accounts they touched. run calls fixTransactionAuthorization and then fixVoucherChargeback, and
 * both add account IDs to one shared set. rebuildBalances runs last, so it sees every account
 * changed by either fix. The returned total counts deleted plus inserted reservation rows; the
 * rebuild count is not added.
 */
package org.alnovel.db.migrations.v4_16;

import java.math.BigDecimal;
import java.time.OffsetDateTime;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.ListUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.mutable.MutableInt;
import org.alnovel.db.BaseMigration;
import org.alnovel.model.banking.accounts.AmountReservationNature;
import org.alnovel.utils.CollectionHelper;
import org.springframework.jdbc.core.BeanPropertyRowMapper;

/**
 * Fixes:
 * <ul>
 *     <li>Transactions with multiple de-reservations of pending amount authorization.</li>
 *     <li>Voucher chargebacks without an amount reservation</li>
 * </ul>
 */
public class FixInconsistentAmountReservationsMigration extends BaseMigration {

    /**
     * Row bean filled by BeanPropertyRowMapper, which matches snake_case columns such as from_id
     * to these setters, so the setters are needed for the mapping.
     */
    static class Transaction {
        private Long id;
        private Long fromId;
        private Long toId;
        private OffsetDateTime date;
        private BigDecimal amount;

        public BigDecimal getAmount() {
            return amount;
        }

        public OffsetDateTime getDate() {
            return date;
        }

        public Long getFromId() {
            return fromId;
        }

        public Long getId() {
            return id;
        }

        public Long getToId() {
            return toId;
        }

        public void setAmount(BigDecimal amount) {
            this.amount = amount;
        }

        public void setDate(OffsetDateTime date) {
            this.date = date;
        }

        public void setFromId(Long fromId) {
            this.fromId = fromId;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public void setToId(Long toId) {
            this.toId = toId;
        }

        @Override
        public String toString() {
            return String.format("Transaction id: %s, From: %s, To: %s, Date: %s, Amount: %s", id, fromId, toId, date, amount);
        }
    }

    /**
     * Row bean whose properties match the aliases chargeback_id and reservation_amount in the
     * chargeback query.
     */
    static class VoucherChargeback {
        private Long chargebackId;
        private Long accountId;
        private BigDecimal reservationAmount;
        private OffsetDateTime date;

        public Long getAccountId() {
            return accountId;
        }

        public Long getChargebackId() {
            return chargebackId;
        }

        public OffsetDateTime getDate() {
            return date;
        }

        public BigDecimal getReservationAmount() {
            return reservationAmount;
        }

        public void setAccountId(Long accountId) {
            this.accountId = accountId;
        }

        public void setChargebackId(Long chargebackId) {
            this.chargebackId = chargebackId;
        }

        public void setDate(OffsetDateTime date) {
            this.date = date;
        }

        public void setReservationAmount(BigDecimal reservationAmount) {
            this.reservationAmount = reservationAmount;
        }

        @Override
        public String toString() {
            return String.format("Chargeback id: %s, Account id: %s, Date: %s, Amount: %s", chargebackId, accountId, date, reservationAmount);
        }
    }

    @Override
    public int run() throws Exception {
        Set<Long> affectedAccountIds = new HashSet<>();
        int total = 0;
        total += fixTransactionAuthorization(affectedAccountIds);
        total += fixVoucherChargeback(affectedAccountIds);
        rebuildBalances(affectedAccountIds);
        return total;
    }

    /**
     * Finds transactions with more than two PENDING_AUTHORIZATION reservations and keeps only the
     * two earliest by date. Only the payer account (from_id) is recorded as affected, and only
     * when at least one row was deleted.
     */
    private int fixTransactionAuthorization(Set<Long> affectedAccountIds) {
        List<Transaction> list = jdbcTemplate.query("" +
                " select id, date, amount, from_id, to_id" +
                " from transactions" +
                " where id in (" +
                "     select transaction_id" +
                "     from amount_reservations" +
                "     where transaction_id is not null and subclass = 'PENDING_AUTHORIZATION'" +
                "     group by transaction_id" +
                "     having count(*) > 2" +
                " ) order by id",
                new BeanPropertyRowMapper<>(Transaction.class)
        );
        if (list.isEmpty()) {
            return 0;
        }
        // A MutableInt, because the lambda below cannot assign to a local variable.
        MutableInt deletedCount = new MutableInt();
        getLogger().warn("Found {} transactions with multiple amount authorization de-reservations:\n - {}", list.size(), StringUtils.join(list, "\n - "));
        list.forEach(t -> {
            // "offset 2" skips the two earliest rows. For example, four rows dated d1<d2<d3<d4
            // keep d1 and d2 and delete d3 and d4. When dates tie, the database decides which rows
            // survive.
            int deleted = jdbcTemplate.update("" +
                    " delete from amount_reservations" +
                    " where id in (" +
                    "     select id" +
                    "     from amount_reservations" +
                    "     where transaction_id = ?" +
                    "     and subclass = ?" +
                    "     order by date" +
                    "     offset 2" +
                    " )", t.getId(), AmountReservationNature.PENDING_AUTHORIZATION.name()
            );
            if (deleted > 0) {
                deletedCount.add(deleted);
                affectedAccountIds.add(t.getFromId());
            }
        });
        return deletedCount.intValue();
    }

    /**
     * A chargeback lacks a reservation when no amount_reservations row points to it. The new row
     * takes the account of the original voucher transaction's reservation with the sign reversed,
     * so an original amount of 10 gives -10, and it is dated at the chargeback. An original with
     * several reservations yields one row, and one insert, per reservation.
     */
    private int fixVoucherChargeback(Set<Long> affectedAccountIds) {
        List<VoucherChargeback> chargebacks = jdbcTemplate.query("" +
                " select c.id as chargeback_id, c.date, ar.account_id, -ar.amount as reservation_amount" +
                " from voucher_transactions c" +
                " inner join voucher_transactions t on c.chargeback_of_id = t.id" +
                " inner join amount_reservations ar on ar.voucher_transaction_id = t.id" +
                " where c.subclass = 'CHARGEBACK'" +
                " and not exists (select 1 from amount_reservations cr where cr.voucher_transaction_id = c.id)",
                new BeanPropertyRowMapper<>(VoucherChargeback.class)
        );
        if (chargebacks.isEmpty()) {
            return 0;
        }
        getLogger().info("Found {} voucher chargebacks without reservation:\n - {}", chargebacks.size(), StringUtils.join(chargebacks, "\n - "));
        chargebacks.forEach(cb -> {
            jdbcTemplate.update("" +
                    " insert into amount_reservations" +
                    " (subclass, account_id, date, amount, voucher_transaction_id)" +
                    " values (?, ?, ?, ?, ?)",
                    AmountReservationNature.VOUCHER_TRANSACTION.name(),
                    cb.getAccountId(), cb.getDate(), cb.getReservationAmount(), cb.getChargebackId()
            );
            affectedAccountIds.add(cb.getAccountId());
        });
        // One insert was made per row found, so the list size is the insert count.
        return chargebacks.size();
    }

    /**
     * Rebuilds balances in batches of 50 account IDs sorted ascending; for example, 120 accounts
     * give three calls with 50, 50 and 20 IDs. The integer results are summed, but run does not
     * use the sum.
     */
    private int rebuildBalances(Set<Long> affectedAccountIds) {
        if (affectedAccountIds.isEmpty()) {
            return 0;
        }
        List<Long> list = CollectionHelper.sort(affectedAccountIds);
        getLogger().info("Rebuilding balances for {} affected accounts:\n - {}", list.size(), StringUtils.join(list, "\n - "));
        MutableInt rebuilt = new MutableInt();
        ListUtils.partition(list, 50).forEach(accountIds -> {
            // The named-parameter template expands this list into one placeholder per ID.
            Map<String, List<Long>> parameters = Collections.singletonMap("ids", accountIds);
            rebuilt.add(namedParameterJdbcTemplate.queryForObject("select cy_rebuild_closed_account_balances(:ids)", parameters, Integer.class));
        });
        return rebuilt.intValue();
    }
}
