package org.alnovel.model.banking;

/**
 * Thrown on max amount per month exceeded.
 */
public class MaxAmountPerMonthExceededException extends TransferException {

    private static final long serialVersionUID = 1L;

}
