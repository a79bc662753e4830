/*
 * Carries three boolean flags about operators, each set and read on its own.
 */
package org.alnovel.server.model.access.login;

import org.alnovel.model.Bean;

/**
 * The permissions over operators of the logged user.
 */
public class OperatorsPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * All flags start false; nothing here makes manageGroups or manageOperators depend on enable,
     * so a caller that treats enable as a master switch has to check it separately.
     */
    private boolean enable;
    private boolean manageGroups;
    private boolean manageOperators;

    public boolean isEnable() {
        return enable;
    }

    public boolean isManageGroups() {
        return manageGroups;
    }

    public boolean isManageOperators() {
        return manageOperators;
    }

    public void setEnable(final boolean enable) {
        this.enable = enable;
    }

    public void setManageGroups(final boolean manageGroups) {
        this.manageGroups = manageGroups;
    }

    public void setManageOperators(final boolean manageOperators) {
        this.manageOperators = manageOperators;
    }

}
