package org.alnovel.server.model.access.login;

import org.alnovel.model.Bean;

/**
 * The permissions over documents of the logged user.
 */
public class DocumentsPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    private boolean viewIndividual;

    public boolean isViewIndividual() {
        return viewIndividual;
    }

    public void setViewIndividual(final boolean viewIndividual) {
        this.viewIndividual = viewIndividual;
    }

}
