package org.alnovel.model.access;

import org.alnovel.model.access.principaltypes.PrincipalTypeVO;

/**
 * Thrown when the principal type used to identify the user cannot be used in the channel.
 */
public class InaccessiblePrincipalException extends InvalidSessionDataException {

    private static final long serialVersionUID = 1L;

    private PrincipalTypeVO principalType;

    public InaccessiblePrincipalException(final PrincipalTypeVO principalType) {
        this.principalType = principalType;
    }

    public PrincipalTypeVO getPrincipalType() {
        return principalType;
    }

}
