/*
 * Pairs a trusted device with whether the current context may manage it, for an edit form.
 */
package org.alnovel.model.access.devices;

import org.alnovel.model.Bean;

/**
 * Data for editing a trusted device.
 */
public class TrustedDeviceData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * A primitive boolean, so it defaults to false.
     */
    private boolean canManage;
    /**
     * Uses the DTO form of the device, not the TrustedDeviceVO reference form.
     */
    private TrustedDeviceDTO device;

    public TrustedDeviceDTO getDevice() {
        return device;
    }

    public boolean isCanManage() {
        return canManage;
    }

    public void setCanManage(final boolean canManage) {
        this.canManage = canManage;
    }

    public void setDevice(final TrustedDeviceDTO device) {
        this.device = device;
    }

}
