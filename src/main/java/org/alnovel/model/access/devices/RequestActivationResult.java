package org.alnovel.model.access.devices;

import org.alnovel.model.Bean;

/**
 * The result of requesting an activation code for a trusted device.
 */
public class RequestActivationResult extends Bean {

    private static final long serialVersionUID = 1L;

    private TrustedDeviceVO device;

    public TrustedDeviceVO getDevice() {
        return device;
    }

    public void setDevice(final TrustedDeviceVO device) {
        this.device = device;
    }

}
