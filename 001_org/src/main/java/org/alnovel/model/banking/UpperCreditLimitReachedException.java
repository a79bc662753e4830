package org.alnovel.model.banking;

/**
 * Thrown on upper credit limit reached.
 */
public class UpperCreditLimitReachedException extends TransferException {

    private static final long serialVersionUID = 1L;

}
