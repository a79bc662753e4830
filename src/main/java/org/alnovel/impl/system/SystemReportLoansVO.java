/*
 * Holds one row of an open-loans summary for a system report: the currency, how many loans are
 * open and their total amount. The object is a plain holder with getters and setters, plus one
 * getter that reads the currency's name.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.banking.Currency;
import org.alnovel.model.utils.CurrencyAmountDTO;

public class SystemReportLoansVO {
    private Currency currency;
    private Integer numberOpenLoans;
    private CurrencyAmountDTO amountOpenLoans;

    public SystemReportLoansVO() {

    }
    
    /**
     * Routes all three values through the setters, so any logic later added to a setter also
     * applies at construction.
     */
    public SystemReportLoansVO(Currency currency, Integer numberOpenLoans, CurrencyAmountDTO amountOpenLoans) {
        setCurrency(currency);
        setNumberOpenLoans(numberOpenLoans);
        setAmountOpenLoans(amountOpenLoans);
    }

    public CurrencyAmountDTO getAmountOpenLoans() {
        return amountOpenLoans;
    }

    public Currency getCurrency() {
        return currency;
    }

    /**
     * Reads the name from the stored currency, so the currency must be set before this is called
     * or it throws a NullPointerException.
     */
    public String getCurrencyName() {
        return currency.getName();
    }

    public Integer getNumberOpenLoans() {
        return numberOpenLoans;
    }

    public void setAmountOpenLoans(CurrencyAmountDTO amountOpenLoans) {
        this.amountOpenLoans= amountOpenLoans;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public void setNumberOpenLoans(Integer numberOpenLoans) {
        this.numberOpenLoans = numberOpenLoans;
    }

}
