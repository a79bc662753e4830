/*
 * Carries one flag, enabled, which is false in a new instance because the field is a primitive.
 */
package org.alnovel.model.access.pins;

import org.alnovel.model.Bean;

/**
 * The PINs of a user.
 */
public class UserPinsData extends Bean {

    private static final long serialVersionUID = 1L;

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

}
