package org.alnovel.model.banking;

/**
 * Thrown when the payer already performed the maximum number of payments per week of the payment
 * type.
 */
public class MaxPaymentsPerWeekExceededException extends TransferException {

    private static final long serialVersionUID = 1L;

    private Integer maxPayments;

    public MaxPaymentsPerWeekExceededException(final Integer maxPayments) {
        this.maxPayments = maxPayments;
    }

    public Integer getMaxPayments() {
        return maxPayments;
    }
}
