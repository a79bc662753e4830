/*
 * Wraps a TokenDTO as EntityData and adds what may be done with it: eight capability flags and the
 * token mask of its type. All flags are primitive booleans that default to false, so a flag that
 * was never set reads as false.
 */
package org.alnovel.model.access.tokens;

import org.alnovel.model.EntityData;

/**
 * Data for editing a token.
 */
public class TokenData extends EntityData<TokenDTO> {

    private static final long serialVersionUID = 1L;

    /**
     * The flags are independent, and setting one, such as canActivate, changes no other. Whoever
     * builds this bean must set each flag that should read true.
     */
    private boolean canActivate;
    private boolean canAssign;
    private boolean canBlock;
    private boolean canCancel;
    private boolean canChangeActivationDeadline;
    private boolean canChangeExpiryDate;
    private boolean canCreate;
    private boolean canUnblock;
    /**
     * tokenMask is a plain string, like the one in TokenPrincipalTypeDTO. It stays null when never
     * set, and this bean does not apply it to the token's value.
     */
    private String tokenMask;

    public String getTokenMask() {
        return tokenMask;
    }

    public boolean isCanActivate() {
        return canActivate;
    }

    public boolean isCanAssign() {
        return canAssign;
    }

    public boolean isCanBlock() {
        return canBlock;
    }

    public boolean isCanCancel() {
        return canCancel;
    }

    public boolean isCanChangeActivationDeadline() {
        return canChangeActivationDeadline;
    }

    public boolean isCanChangeExpiryDate() {
        return canChangeExpiryDate;
    }

    public boolean isCanCreate() {
        return canCreate;
    }

    public boolean isCanUnblock() {
        return canUnblock;
    }

    public void setCanActivate(final boolean canActivate) {
        this.canActivate = canActivate;
    }

    public void setCanAssign(final boolean canAssign) {
        this.canAssign = canAssign;
    }

    public void setCanBlock(final boolean canBlock) {
        this.canBlock = canBlock;
    }

    public void setCanCancel(final boolean canCancel) {
        this.canCancel = canCancel;
    }

    public void setCanChangeActivationDeadline(final boolean canChangeActivationDeadline) {
        this.canChangeActivationDeadline = canChangeActivationDeadline;
    }

    public void setCanChangeExpiryDate(final boolean canChangeExpiryDate) {
        this.canChangeExpiryDate = canChangeExpiryDate;
    }

    public void setCanCreate(final boolean canCreate) {
        this.canCreate = canCreate;
    }

    public void setCanUnblock(final boolean canUnblock) {
        this.canUnblock = canUnblock;
    }

    public void setTokenMask(final String tokenMask) {
        this.tokenMask = tokenMask;
    }

}
