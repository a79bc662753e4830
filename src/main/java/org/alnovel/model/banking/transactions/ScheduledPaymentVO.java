/*
 * Value object for a scheduled payment that adds a status and a due amount to BasePaymentVO.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Property;
import org.alnovel.model.utils.CurrencyAmountDTO;

/**
 * Value object for scheduled payment.
 */
public class ScheduledPaymentVO extends BasePaymentVO {

    private static final long serialVersionUID = 1L;

    /**
     * STATUS is typed String, and the field below is a String rather than the
     * ScheduledPaymentStatus enum, so any text can be stored.
     */
    public static final Property<String, ScheduledPaymentVO> STATUS = new Property<>(ScheduledPaymentVO.class, "status", String.class);
    public static final Property<CurrencyAmountDTO, ScheduledPaymentVO> DUE_AMOUNT = new Property<>(ScheduledPaymentVO.class, "dueAmount", CurrencyAmountDTO.class);

    private String status;
    private CurrencyAmountDTO dueAmount;

    public CurrencyAmountDTO getDueAmount() {
        return dueAmount;
    }

    public String getStatus() {
        return status;
    }

    public void setDueAmount(final CurrencyAmountDTO dueAmount) {
        this.dueAmount = dueAmount;
    }

    public void setStatus(final String status) {
        this.status = status;
    }
}
