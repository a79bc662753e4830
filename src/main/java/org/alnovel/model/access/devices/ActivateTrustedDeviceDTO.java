package org.alnovel.model.access.devices;

import org.alnovel.model.Bean;

/**
 * The result of activating a trusted device: the device and its key.
 */
public class ActivateTrustedDeviceDTO extends Bean {

    private static final long serialVersionUID = 1L;

    private TrustedDeviceVO device;
    private String key;

    public TrustedDeviceVO getDevice() {
        return device;
    }

    public String getKey() {
        return key;
    }

    public void setDevice(final TrustedDeviceVO device) {
        this.device = device;
    }

    public void setKey(final String key) {
        this.key = key;
    }

}
