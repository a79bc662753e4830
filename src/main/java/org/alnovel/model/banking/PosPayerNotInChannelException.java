package org.alnovel.model.banking;

/**
 * Thrown when the payer of a POS payment does not have the POS channel enabled.
 */
public class PosPayerNotInChannelException extends TransferException {

    private static final long serialVersionUID = 1L;
}
