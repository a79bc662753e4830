/*
 * Describes one principal type for a user through four flags: canActivateNew, canCreateNew,
 * canManage and hasUnassigned. AccessClientsListData extends it with the clients themselves, and
 * AccessClientsActivationData holds a list of it.
 */
package org.alnovel.model.access.clients;

import org.alnovel.model.Bean;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;

/**
 * Data for an access client type of a user.
 */
public class AccessClientTypeData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Primitive flags default to false, so a type that was never filled reads as not activatable,
     * not creatable, not manageable and with no unassigned clients.
     */
    private boolean canActivateNew;
    private boolean canCreateNew;
    private boolean canManage;
    private boolean hasUnassigned;
    private PrincipalTypeVO type;

    public PrincipalTypeVO getType() {
        return type;
    }

    public boolean isCanActivateNew() {
        return canActivateNew;
    }

    public boolean isCanCreateNew() {
        return canCreateNew;
    }

    public boolean isCanManage() {
        return canManage;
    }

    public boolean isHasUnassigned() {
        return hasUnassigned;
    }

    public void setCanActivateNew(final boolean canActivateNew) {
        this.canActivateNew = canActivateNew;
    }

    public void setCanCreateNew(final boolean canCreateNew) {
        this.canCreateNew = canCreateNew;
    }

    public void setCanManage(final boolean canManage) {
        this.canManage = canManage;
    }

    public void setHasUnassigned(final boolean hasUnassigned) {
        this.hasUnassigned = hasUnassigned;
    }

    public void setType(final PrincipalTypeVO type) {
        this.type = type;
    }

}
