package org.alnovel.model.banking;

/**
 * Thrown when the payer already performed the maximum number of payments per day of the payment
 * type.
 */
public class MaxPaymentsPerDayExceededException extends TransferException {

    private static final long serialVersionUID = 1L;

    private Integer maxPayments;

    public MaxPaymentsPerDayExceededException(final Integer maxPayments) {
        this.maxPayments = maxPayments;
    }

    public Integer getMaxPayments() {
        return maxPayments;
    }
}
