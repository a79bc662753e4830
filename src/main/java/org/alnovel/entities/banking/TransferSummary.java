/*
 * Holds a count and a total amount of transfers, embedded as two columns in an owning entity. Add
 * and subtract build and return a new summary rather than changing this one. Null counts or
 * amounts become zero, so totals can be built up or taken apart one transfer or one summary at a
 * time.
 */
package org.alnovel.entities.banking;

import java.math.BigDecimal;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.alnovel.entities.MaxScale;
import org.alnovel.utils.BigDecimalHelper;

@Embeddable
public class TransferSummary implements Cloneable {
    @Basic
    @Column(name = "count")
    private Integer count = 0;

    @Basic
    @Column(name = "amount")
    @MaxScale
    private BigDecimal amount = BigDecimal.ZERO;

    public TransferSummary() {
    }

    public TransferSummary(final Integer count, final BigDecimal amount) {
        setCount(count);
        setAmount(amount);
    }

    /**
     * The long count is narrowed to int before it is stored.
     */
    public TransferSummary(final long count, final BigDecimal amount) {
        this(Integer.valueOf((int) count), amount);
    }

    /**
     * Counts one more transfer: adding 5 to (2, 20) gives (3, 25).
     */
    public TransferSummary add(final BigDecimal addedAmount) {
        return add(Integer.valueOf(1), addedAmount);
    }

    public TransferSummary add(final Integer addedCount, final BigDecimal addedAmount) {
        final BigDecimal amount = BigDecimalHelper.zeroWhenNull(addedAmount);
        return new TransferSummary(count + addedCount, this.amount.add(amount));
    }

    public TransferSummary add(final TransferSummary summary) {
        return add(summary.getCount(), summary.getAmount());
    }

    /**
     * Shallow copy: count and amount are immutable types, so the copy shares them, and setting a
     * field on one summary does not change the other.
     */
    @Override
    public TransferSummary clone() {
        try {
            return (TransferSummary) super.clone();
        } catch (final CloneNotSupportedException e) {
            return null;
        }
    }

    public BigDecimal getAmount() {
        return amount;
    }

    /**
     * A zero count yields zero rather than a division by zero.
     */
    public BigDecimal getAverage() {
        // Exact where possible: 10 over 4 gives 2.5; 10 over 3 is rounded to 34 digits.
        return count == 0 ? BigDecimal.ZERO : amount.divide(new BigDecimal(count), BigDecimalHelper.MATH_CONTEXT);
    }

    public Integer getCount() {
        return count;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = BigDecimalHelper.zeroWhenNull(amount);
    }

    public void setCount(final Integer count) {
        this.count = count == null ? 0 : count;
    }

    public TransferSummary subtract(final BigDecimal amount) {
        return subtract(Integer.valueOf(1), amount);
    }

    /**
     * Reuses add with both parts negated: (3, 30) minus (1, 10) becomes add(-1, -10) and gives (2,
     * 20).
     */
    public TransferSummary subtract(final Integer count, final BigDecimal amount) {
        final BigDecimal addedAmount = BigDecimalHelper.zeroWhenNull(amount);
        return add(-count, addedAmount.negate());
    }

    public TransferSummary subtract(final TransferSummary summary) {
        return subtract(summary.getCount(), summary.getAmount());
    }

    @Override
    public String toString() {
        return "count: " + getCount() + " - total amount: " + getAmount();
    }

}
