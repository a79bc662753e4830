/*
 * Carries the figures of the period sub reports in one serializable bean: gross expenditure and
 * income as currency amounts, a transfer count for each direction, the login and member counts and
 * the percentage not trading. Values are set one by one through setters and read back through
 * getters. Nothing is computed or checked here.
 */
package org.alnovel.impl.system;

import java.io.Serializable;
import java.math.BigDecimal;

import org.alnovel.model.utils.CurrencyAmountDTO;

/**
 * The results of the period sub reports.
 */
public class PeriodSubReportsResultData implements Serializable {

    private static final long serialVersionUID = 1L;

    private CurrencyAmountDTO grossExpenditure;
    /**
     * Boxed Integer, like the incoming count, so a count never set reads as null rather than zero.
     */
    private Integer numberOfOutgoingTransfers;
    private CurrencyAmountDTO grossIncome;
    private Integer numberOfIncomingTransfers;
    /**
     * Primitive int, unlike the transfer counts: if it is never set it reads as 0, and it can't be
     * null.
     */
    private int numberOfLogins;
    private BigDecimal percentageNotTrading;
    /**
     * Held as a BigDecimal, unlike the other counts, which are whole-number types.
     */
    private BigDecimal numberOfMembers;

    public CurrencyAmountDTO getGrossExpenditure() {
        return grossExpenditure;
    }

    public CurrencyAmountDTO getGrossIncome() {
        return grossIncome;
    }

    public Integer getNumberOfIncomingTransfers() {
        return numberOfIncomingTransfers;
    }

    public int getNumberOfLogins() {
        return numberOfLogins;
    }

    public BigDecimal getNumberOfMembers() {
        return numberOfMembers;
    }

    public Integer getNumberOfOutgoingTransfers() {
        return numberOfOutgoingTransfers;
    }

    public BigDecimal getPercentageNotTrading() {
        return percentageNotTrading;
    }

    public void setGrossExpenditure(final CurrencyAmountDTO grossExpenditure) {
        this.grossExpenditure = grossExpenditure;
    }

    public void setGrossIncome(final CurrencyAmountDTO grossIncome) {
        this.grossIncome = grossIncome;
    }

    public void setNumberOfIncomingTransfers(final Integer numberOfIncomingTransfers) {
        this.numberOfIncomingTransfers = numberOfIncomingTransfers;
    }

    public void setNumberOfLogins(final int numberOfLogins) {
        this.numberOfLogins = numberOfLogins;
    }

    public void setNumberOfMembers(final BigDecimal numberOfMembers) {
        this.numberOfMembers = numberOfMembers;
    }

    public void setNumberOfOutgoingTransfers(final Integer numberOfOutgoingTransfers) {
        this.numberOfOutgoingTransfers = numberOfOutgoingTransfers;
    }

    public void setPercentageNotTrading(final BigDecimal percentageNotTrading) {
        this.percentageNotTrading = percentageNotTrading;
    }
}
