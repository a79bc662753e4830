/*
 * Value object for a recurring payment; the second constructor only assigns the inherited id
 * through setId.
 */
package org.alnovel.model.banking.transactions;

/**
 * Value object for recurring payment.
 */
public class RecurringPaymentVO extends BasePaymentVO {

    private static final long serialVersionUID = 1L;

    public RecurringPaymentVO() {
    }

    public RecurringPaymentVO(final Long id) {
        setId(id);
    }
}
