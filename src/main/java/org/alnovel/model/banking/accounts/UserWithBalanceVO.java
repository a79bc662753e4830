/*
 * Extends UserWithFieldsVO with a user's balance, its BalanceLevel and the negativeSince time.
 * UsersWithBalancesOverview keys its per-level summaries by the same BalanceLevel type. All three
 * fields are objects and stay null until set.
 */
package org.alnovel.model.banking.accounts;

import java.math.BigDecimal;

import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserWithFieldsVO;
import org.alnovel.utils.DateTime;

/**
 * Value object for user with balance.
 */
public class UserWithBalanceVO extends UserWithFieldsVO {

    /**
     * Fixed Java serialization version; changing it breaks reading streams written with the old
     * value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Uses org.alnovel.utils.DateTime rather than a java.time type; null when never set.
     */
    public static final Property<DateTime, UserWithBalanceVO> NEGATIVE_SINCE = new Property<>(UserWithBalanceVO.class, "negativeSince", DateTime.class);
    public static final Property<BigDecimal, UserWithBalanceVO> BALANCE = new Property<>(UserWithBalanceVO.class, "balance", BigDecimal.class);
    public static final Property<BalanceLevel, UserWithBalanceVO> BALANCE_LEVEL = new Property<>(UserWithBalanceVO.class, "balanceLevel", BalanceLevel.class);

    private DateTime negativeSince;
    /**
     * Balance and balanceLevel are set independently, so nothing here keeps the level in step with
     * the amount.
     */
    private BigDecimal balance;
    private BalanceLevel balanceLevel;

    public BigDecimal getBalance() {
        return balance;
    }

    public BalanceLevel getBalanceLevel() {
        return balanceLevel;
    }

    public DateTime getNegativeSince() {
        return negativeSince;
    }

    public void setBalance(final BigDecimal balance) {
        this.balance = balance;
    }

    public void setBalanceLevel(final BalanceLevel balanceLevel) {
        this.balanceLevel = balanceLevel;
    }

    public void setNegativeSince(final DateTime negativeSince) {
        this.negativeSince = negativeSince;
    }
}
