package org.alnovel.server.model.access.login;

import org.alnovel.model.Bean;

/**
 * The permissions over agreements of the logged user.
 */
public class AgreementsPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    private boolean view;

    public boolean isView() {
        return view;
    }

    public void setView(final boolean view) {
        this.view = view;
    }

}
