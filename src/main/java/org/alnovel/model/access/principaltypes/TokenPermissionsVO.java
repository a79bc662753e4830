/*
 * Holds two permission flags, activate and create, for a single token principal type in a mutable
 * bean.
 */
package org.alnovel.model.access.principaltypes;

import org.alnovel.model.Bean;

/**
 * The permissions over tokens of a type.
 */
public class TokenPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Both flags are primitive booleans, so they default to false until set, and nothing here
     * checks them against the type.
     */
    private boolean activate;
    private boolean create;
    private TokenPrincipalTypeVO type;

    public TokenPrincipalTypeVO getType() {
        return type;
    }

    public boolean isActivate() {
        return activate;
    }

    public boolean isCreate() {
        return create;
    }

    public void setActivate(final boolean activate) {
        this.activate = activate;
    }

    public void setCreate(final boolean create) {
        this.create = create;
    }

    public void setType(final TokenPrincipalTypeVO type) {
        this.type = type;
    }

}
