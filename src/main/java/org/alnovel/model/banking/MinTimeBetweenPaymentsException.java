package org.alnovel.model.banking;

/**
 * Thrown when a payment is attempted before the minimum time between payments of its type has
 * passed.
 */
public class MinTimeBetweenPaymentsException extends TransferException {

    private static final long serialVersionUID = 1L;
}
