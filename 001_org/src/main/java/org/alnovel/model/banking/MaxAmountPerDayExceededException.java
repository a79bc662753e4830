package org.alnovel.model.banking;

/**
 * Thrown on max amount per day exceeded.
 */
public class MaxAmountPerDayExceededException extends TransferException {

    private static final long serialVersionUID = 1L;

}
