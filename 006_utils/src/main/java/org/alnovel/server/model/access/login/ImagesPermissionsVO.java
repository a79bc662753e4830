package org.alnovel.server.model.access.login;

import org.alnovel.model.Bean;

/**
 * The permissions over images of the logged user.
 */
public class ImagesPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    private boolean myCustom;

    public boolean isMyCustom() {
        return myCustom;
    }

    public void setMyCustom(final boolean myCustom) {
        this.myCustom = myCustom;
    }

}
