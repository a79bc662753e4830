package org.alnovel.server.model.access.login;

import org.alnovel.model.Bean;

/**
 * The permissions of the logged user over an account.
 */
public class AccountPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    private boolean visible;
    private boolean viewStatus;

    public boolean isViewStatus() {
        return viewStatus;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setViewStatus(final boolean viewStatus) {
        this.viewStatus = viewStatus;
    }

    public void setVisible(final boolean visible) {
        this.visible = visible;
    }

}
