package org.alnovel.model.banking;

/**
 * Thrown on max amount per week exceeded.
 */
public class MaxAmountPerWeekExceededException extends TransferException {

    private static final long serialVersionUID = 1L;

}
