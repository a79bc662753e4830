package org.alnovel.model.banking.transactions;

/**
 * Data for chargeback: the data of the payment it charged back.
 */
public class ChargebackData extends BasePaymentData {

    private static final long serialVersionUID = 1L;
}
