/*
 * Pairs a balance amount with the date it applies to, as a plain holder with getters and setters.
 * Neither value is checked or derived here, so either may be null and several entries may share a
 * date.
 */
package org.alnovel.model.banking.accounts;

import java.math.BigDecimal;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.utils.DateTime;

/**
 * Value object for balance entry.
 */
public class BalanceEntryVO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<BigDecimal, BalanceEntryVO> AMOUNT = new Property<>(BalanceEntryVO.class, "amount", BigDecimal.class);
    public static final Property<DateTime, BalanceEntryVO> DATE = new Property<>(BalanceEntryVO.class, "date", DateTime.class);

    private BigDecimal amount;
    private DateTime date;

    public BigDecimal getAmount() {
        return amount;
    }

    public DateTime getDate() {
        return date;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public void setDate(final DateTime date) {
        this.date = date;
    }
}
