package org.alnovel.model.banking;

/**
 * Thrown when the payer of a POS payment is not able to perform payments.
 */
public class PosPayerNotOperativeException extends TransferException {

    private static final long serialVersionUID = 1L;
}
