/*
 * Holds one row of a maturity table. A row has a date and a daysSince count; before and after
 * values for both balance and maturity; a transfer amount with its own transfer maturity; a
 * maximum amount; a would-be maturity; a sumOfOuts total; and the id of a winning transfer. The
 * row only stores the numbers given to its setters, and none is computed from another here.
 * Keeping the before and after values consistent with each other is therefore up to the code that
 * fills the row. Each Property constant pairs this class with the field name and its value type.
 */
package org.alnovel.model.banking.transactions;

import java.math.BigDecimal;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.utils.DateTime;

/**
 * Data for maturity table item.
 */
public class MaturityTableItemData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Amount properties are BigDecimal, and their fields stay null until set, so a reader has to
     * handle a missing value rather than assume zero.
     */
    public static final Property<BigDecimal, MaturityTableItemData> BEFORE_BALANCE = new Property<>(MaturityTableItemData.class, "beforeBalance", BigDecimal.class);
    public static final Property<BigDecimal, MaturityTableItemData> MAX_AMOUNT = new Property<>(MaturityTableItemData.class, "maxAmount", BigDecimal.class);
    public static final Property<BigDecimal, MaturityTableItemData> TRANSFER_AMOUNT = new Property<>(MaturityTableItemData.class, "transferAmount", BigDecimal.class);
    /**
     * The only Long property. It holds a transfer id, not an amount, and is null when never set.
     */
    public static final Property<Long, MaturityTableItemData> WINNING_TRANSFER = new Property<>(MaturityTableItemData.class, "winningTransfer", Long.class);
    public static final Property<BigDecimal, MaturityTableItemData> WOULD_BE_MATURITY = new Property<>(MaturityTableItemData.class, "wouldBeMaturity", BigDecimal.class);
    public static final Property<BigDecimal, MaturityTableItemData> AFTER_BALANCE = new Property<>(MaturityTableItemData.class, "afterBalance", BigDecimal.class);
    public static final Property<BigDecimal, MaturityTableItemData> AFTER_MATURITY = new Property<>(MaturityTableItemData.class, "afterMaturity", BigDecimal.class);
    public static final Property<BigDecimal, MaturityTableItemData> BEFORE_MATURITY = new Property<>(MaturityTableItemData.class, "beforeMaturity", BigDecimal.class);
    public static final Property<DateTime, MaturityTableItemData> DATE = new Property<>(MaturityTableItemData.class, "date", DateTime.class);
    /**
     * Typed Integer while the field below is a primitive int, so daysSince reads 0 when never set
     * and cannot be null.
     */
    public static final Property<Integer, MaturityTableItemData> DAYS_SINCE = new Property<>(MaturityTableItemData.class, "daysSince", Integer.class);
    public static final Property<BigDecimal, MaturityTableItemData> SUM_OF_OUTS = new Property<>(MaturityTableItemData.class, "sumOfOuts", BigDecimal.class);
    public static final Property<BigDecimal, MaturityTableItemData> TRANSFER_MATURITY = new Property<>(MaturityTableItemData.class, "transferMaturity", BigDecimal.class);

    /**
     * Balance and maturity each come as a before and after pair. Every field is set on its own, so
     * setting one side of a pair leaves the other unchanged.
     */
    private BigDecimal beforeBalance;
    private BigDecimal maxAmount;
    private BigDecimal transferAmount;
    /**
     * Boxed Long, so a row with no winning transfer shows null rather than 0.
     */
    private Long winningTransfer;
    private BigDecimal wouldBeMaturity;
    private BigDecimal afterBalance;
    private BigDecimal afterMaturity;
    private BigDecimal beforeMaturity;
    private DateTime date;
    /**
     * Primitive int, so a row built without calling setDaysSince reports 0 days.
     */
    private int daysSince;
    /**
     * Set independently of the balance fields; nothing here adds up individual amounts into it.
     */
    private BigDecimal sumOfOuts;
    /**
     * Kept apart from transferAmount, so a row can carry an amount without a maturity value or the
     * reverse.
     */
    private BigDecimal transferMaturity;

    public BigDecimal getAfterBalance() {
        return afterBalance;
    }

    public BigDecimal getAfterMaturity() {
        return afterMaturity;
    }

    public BigDecimal getBeforeBalance() {
        return beforeBalance;
    }

    public BigDecimal getBeforeMaturity() {
        return beforeMaturity;
    }

    public DateTime getDate() {
        return date;
    }

    public int getDaysSince() {
        return daysSince;
    }

    public BigDecimal getMaxAmount() {
        return maxAmount;
    }

    public BigDecimal getSumOfOuts() {
        return sumOfOuts;
    }

    public BigDecimal getTransferAmount() {
        return transferAmount;
    }

    public BigDecimal getTransferMaturity() {
        return transferMaturity;
    }

    public Long getWinningTransfer() {
        return winningTransfer;
    }

    public BigDecimal getWouldBeMaturity() {
        return wouldBeMaturity;
    }

    public void setAfterBalance(final BigDecimal afterBalance) {
        this.afterBalance = afterBalance;
    }

    public void setAfterMaturity(final BigDecimal afterMaturity) {
        this.afterMaturity = afterMaturity;
    }

    public void setBeforeBalance(final BigDecimal beforeBalance) {
        this.beforeBalance = beforeBalance;
    }

    public void setBeforeMaturity(final BigDecimal beforeMaturity) {
        this.beforeMaturity = beforeMaturity;
    }

    public void setDate(final DateTime date) {
        this.date = date;
    }

    public void setDaysSince(final int daysSince) {
        this.daysSince = daysSince;
    }

    public void setMaxAmount(final BigDecimal maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setSumOfOuts(final BigDecimal sumOfOuts) {
        this.sumOfOuts = sumOfOuts;
    }

    public void setTransferAmount(final BigDecimal transferAmount) {
        this.transferAmount = transferAmount;
    }

    public void setTransferMaturity(final BigDecimal transferMaturity) {
        this.transferMaturity = transferMaturity;
    }

    public void setWinningTransfer(final Long winningTransfer) {
        this.winningTransfer = winningTransfer;
    }

    public void setWouldBeMaturity(final BigDecimal wouldBeMaturity) {
        this.wouldBeMaturity = wouldBeMaturity;
    }
}
