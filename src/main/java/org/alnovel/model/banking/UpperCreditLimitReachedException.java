package org.alnovel.model.banking;

/**
 * Thrown when a payment would make the balance of the receiving account go above its upper credit
 * limit.
 */
public class UpperCreditLimitReachedException extends TransferException {

    private static final long serialVersionUID = 1L;
}
