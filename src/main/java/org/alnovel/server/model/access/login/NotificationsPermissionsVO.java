package org.alnovel.server.model.access.login;

import org.alnovel.model.Bean;

/**
 * The permissions over notifications of the logged user.
 */
public class NotificationsPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    private boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(final boolean enable) {
        this.enable = enable;
    }

}
