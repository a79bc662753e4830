package org.alnovel.model.banking;

/**
 * Thrown on max payments per day exceeded.
 */
public class MaxPaymentsPerDayExceededException extends TransferException {

    private static final long serialVersionUID = 1L;

}
