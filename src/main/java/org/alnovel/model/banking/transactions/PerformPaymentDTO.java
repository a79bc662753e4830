package org.alnovel.model.banking.transactions;

/**
 * Data transfer object for perform payment.
 */
public class PerformPaymentDTO extends PerformBasePaymentDTO {

    private static final long serialVersionUID = 1L;
}
