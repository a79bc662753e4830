/*
 * Identifies one device confirmation by a string id, together with its confirmation type.
 */
package org.alnovel.model.access.devices;

import org.alnovel.model.Bean;

/**
 * Value object for a device confirmation, identified by its generated id.
 */
public class DeviceConfirmationVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * A String, not a numeric id like TrustedDeviceVO. DeviceConfirmationBarcodeParams refers to a
     * confirmation by this same kind of string.
     */
    private String id;
    private DeviceConfirmationType type;

    public String getId() {
        return id;
    }

    public DeviceConfirmationType getType() {
        return type;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setType(final DeviceConfirmationType type) {
        this.type = type;
    }

}
