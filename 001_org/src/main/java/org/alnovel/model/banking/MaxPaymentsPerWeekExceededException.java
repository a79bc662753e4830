package org.alnovel.model.banking;

/**
 * Thrown on max payments per week exceeded.
 */
public class MaxPaymentsPerWeekExceededException extends TransferException {

    private static final long serialVersionUID = 1L;

}
