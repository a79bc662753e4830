package org.alnovel.model.banking;

/**
 * Thrown on max payments per month exceeded.
 */
public class MaxPaymentsPerMonthExceededException extends TransferException {

    private static final long serialVersionUID = 1L;

}
