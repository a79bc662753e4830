package org.alnovel.server.model.access.login;

import org.alnovel.model.Bean;

/**
 * The permissions over notification settings of the logged user.
 */
public class NotificationSettingsPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    private boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(final boolean enable) {
        this.enable = enable;
    }

}
