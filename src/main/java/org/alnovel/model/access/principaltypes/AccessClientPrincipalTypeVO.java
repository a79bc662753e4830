package org.alnovel.model.access.principaltypes;

/**
 * Value object for an access client principal type.
 */
public class AccessClientPrincipalTypeVO extends PrincipalTypeVO {

    private static final long serialVersionUID = 1L;

    public AccessClientPrincipalTypeVO() {
    }

    public AccessClientPrincipalTypeVO(final Long id) {
        super(id);
    }

}
