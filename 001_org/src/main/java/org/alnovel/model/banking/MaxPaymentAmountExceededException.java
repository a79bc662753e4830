package org.alnovel.model.banking;

/**
 * Thrown on max payment amount exceeded.
 */
public class MaxPaymentAmountExceededException extends TransferException {

    private static final long serialVersionUID = 1L;

}
