package org.alnovel.server.model.access.login;

import org.alnovel.model.Bean;

/**
 * The permissions over invite of the logged user.
 */
public class InvitePermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    private boolean send;

    public boolean isSend() {
        return send;
    }

    public void setSend(final boolean send) {
        this.send = send;
    }

}
