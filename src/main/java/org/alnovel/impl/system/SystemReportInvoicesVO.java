/*
 * Holds one row of an invoice summary for a system report: a label, a count and a currency amount,
 * with plain getters and setters.
 */
package org.alnovel.impl.system;

import org.alnovel.model.utils.CurrencyAmountDTO;

public class SystemReportInvoicesVO {
    private String label;
    private Integer number;
    private CurrencyAmountDTO sum;

    public SystemReportInvoicesVO() {
    }

    /**
     * Stores all three values as given, without checks; any of them may be null.
     */
    public SystemReportInvoicesVO(String label, Integer number, CurrencyAmountDTO sum) {
        setLabel(label);
        this.number = number;
        this.sum = sum;
    }
    
    public String getLabel() {
        return label;
    }

    public Integer getNumber() {
        return number;
    }

    public CurrencyAmountDTO getSum() {
        return sum;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public void setSum(CurrencyAmountDTO sum) {
        this.sum = sum;
    }

}
