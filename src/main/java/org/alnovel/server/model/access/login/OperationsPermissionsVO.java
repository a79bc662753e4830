/*
 * Keeps two lists of OperationPermissionsVO, named system and user, so the run flags for
 * operations are grouped into these two kinds.
 */
package org.alnovel.server.model.access.login;

import java.util.List;

import org.alnovel.model.Bean;

/**
 * The permissions over operations of the logged user.
 */
public class OperationsPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Both lists start null, not empty; each setter stores the list reference it is given and each
     * getter returns that same list, so changes made through either side are shared.
     */
    private List<OperationPermissionsVO> system;
    private List<OperationPermissionsVO> user;

    public List<OperationPermissionsVO> getSystem() {
        return system;
    }

    public List<OperationPermissionsVO> getUser() {
        return user;
    }

    public void setSystem(final List<OperationPermissionsVO> system) {
        this.system = system;
    }

    public void setUser(final List<OperationPermissionsVO> user) {
        this.user = user;
    }

}
