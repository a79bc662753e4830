package org.alnovel.model.banking;

import org.alnovel.model.access.principaltypes.PrincipalTypeVO;

/**
 * Thrown when the payer of a POS payment cannot be identified by the given principal type.
 */
public class PosPayerInaccessiblePrincipalException extends TransferException {

    private static final long serialVersionUID = 1L;

    private PrincipalTypeVO principalType;

    public PosPayerInaccessiblePrincipalException(final PrincipalTypeVO principalType) {
        this.principalType = principalType;
    }

    public PrincipalTypeVO getPrincipalType() {
        return principalType;
    }
}
