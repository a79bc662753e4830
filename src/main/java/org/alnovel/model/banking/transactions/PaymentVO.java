package org.alnovel.model.banking.transactions;

/**
 * Value object for payment.
 */
public class PaymentVO extends BasePaymentVO {

    private static final long serialVersionUID = 1L;
}
