package org.alnovel.server.model.access.login;

import org.alnovel.model.Bean;

/**
 * The permissions over identity providers of the logged user.
 */
public class IdentityProvidersPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

}
