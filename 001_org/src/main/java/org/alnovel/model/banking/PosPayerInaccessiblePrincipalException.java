package org.alnovel.model.banking;

/**
 * Thrown on pos payer inaccessible principal.
 */
public class PosPayerInaccessiblePrincipalException extends TransferException {

    private static final long serialVersionUID = 1L;

}
