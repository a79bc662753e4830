/*
 * Extends the internal payment preview with the PerformRecurringPaymentDTO being previewed, stored
 * in a single field with plain accessors.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Property;

/**
 * Value object for recurring payment preview.
 */
public class RecurringPaymentPreviewVO extends BaseInternalPaymentPreviewVO {

    private static final long serialVersionUID = 1L;

    /**
     * The Property constant pairs the name recurringPayment with its type, matching the field
     * below.
     */
    public static final Property<PerformRecurringPaymentDTO, RecurringPaymentPreviewVO> RECURRING_PAYMENT = new Property<>(RecurringPaymentPreviewVO.class, "recurringPayment", PerformRecurringPaymentDTO.class);

    private PerformRecurringPaymentDTO recurringPayment;

    public PerformRecurringPaymentDTO getRecurringPayment() {
        return recurringPayment;
    }

    public void setRecurringPayment(final PerformRecurringPaymentDTO recurringPayment) {
        this.recurringPayment = recurringPayment;
    }
}
