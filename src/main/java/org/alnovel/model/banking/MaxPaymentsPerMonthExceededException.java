package org.alnovel.model.banking;

/**
 * Thrown when the payer already performed the maximum number of payments per month of the payment
 * type.
 */
public class MaxPaymentsPerMonthExceededException extends TransferException {

    private static final long serialVersionUID = 1L;

    private Integer maxPayments;

    public MaxPaymentsPerMonthExceededException(final Integer maxPayments) {
        this.maxPayments = maxPayments;
    }

    public Integer getMaxPayments() {
        return maxPayments;
    }
}
