package org.alnovel.model.banking;

/**
 * Thrown on max amount per year exceeded.
 */
public class MaxAmountPerYearExceededException extends TransferException {

    private static final long serialVersionUID = 1L;

}
