/*
 * Carries the single flag used when approving a device confirmation.
 */
package org.alnovel.model.access.devices;

import org.alnovel.model.Bean;

/**
 * Data for approving a device confirmation.
 */
public class DeviceConfirmationApprovalData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * A primitive boolean, so it is false when never set, not null.
     */
    private boolean allowGuest;

    public boolean isAllowGuest() {
        return allowGuest;
    }

    public void setAllowGuest(final boolean allowGuest) {
        this.allowGuest = allowGuest;
    }

}
