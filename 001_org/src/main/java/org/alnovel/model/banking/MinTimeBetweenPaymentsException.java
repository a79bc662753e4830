package org.alnovel.model.banking;

/**
 * Thrown on min time between payments.
 */
public class MinTimeBetweenPaymentsException extends TransferException {

    private static final long serialVersionUID = 1L;

}
