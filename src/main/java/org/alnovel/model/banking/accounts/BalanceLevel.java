package org.alnovel.model.banking.accounts;

import java.math.BigDecimal;

import org.alnovel.model.utils.IntegerRangeDTO;

/**
 * Where a balance stands relative to a range of balances (the yellow range): below, within or
 * above.
 */
public enum BalanceLevel {

    HIGH,

    LOW,

    MEDIUM;

    /**
     * Returns the level of the balance relative to the given range, or null when the balance or
     * either bound of the range is missing
     */
    public static BalanceLevel getFromYellowRange(final BigDecimal balance, final IntegerRangeDTO range) {
        if (balance == null || range == null || range.getMin() == null || range.getMax() == null) {
            return null;
        }
        if (balance.compareTo(BigDecimal.valueOf(range.getMin())) < 0) {
            return LOW;
        } else if (balance.compareTo(BigDecimal.valueOf(range.getMax())) > 0) {
            return HIGH;
        }
        return MEDIUM;
    }

}
