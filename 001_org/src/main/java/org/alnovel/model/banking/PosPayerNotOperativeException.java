package org.alnovel.model.banking;

/**
 * Thrown on pos payer not operative.
 */
public class PosPayerNotOperativeException extends TransferException {

    private static final long serialVersionUID = 1L;

}
