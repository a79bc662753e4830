package org.alnovel.model.access;

import org.alnovel.model.FrameworkException;

/**
 * Thrown when a trusted device could not be activated, reporting whether the user got blocked.
 */
public class DeviceActivationException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    private boolean blocked;

    public DeviceActivationException(final boolean blocked) {
        this.blocked = blocked;
    }

    public boolean isBlocked() {
        return blocked;
    }

}
