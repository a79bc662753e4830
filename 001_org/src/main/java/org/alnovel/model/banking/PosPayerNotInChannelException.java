package org.alnovel.model.banking;

/**
 * Thrown on pos payer not in channel.
 */
public class PosPayerNotInChannelException extends TransferException {

    private static final long serialVersionUID = 1L;

}
