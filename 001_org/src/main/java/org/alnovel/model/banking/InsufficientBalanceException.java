package org.alnovel.model.banking;

/**
 * Thrown on insufficient balance.
 */
public class InsufficientBalanceException extends TransferException {

    private static final long serialVersionUID = 1L;

}
