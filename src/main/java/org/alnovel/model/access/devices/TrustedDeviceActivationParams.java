/*
 * Holds what is needed to activate a trusted device: the device id, plus either an activation code
 * or a device confirmation id. Nothing here enforces that exactly one of those two is given.
 */
package org.alnovel.model.access.devices;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Parameters for activating a trusted device, with the activation code or a device confirmation.
 */
public class TrustedDeviceActivationParams extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * There is one Property constant for each of the three fields, each giving the bean property
     * name and value type.
     */
    public static final Property<String, TrustedDeviceActivationParams> CODE = new Property<>(TrustedDeviceActivationParams.class, "code", String.class);
    /**
     * Holds the string id of a DeviceConfirmationVO, used in place of a code.
     */
    public static final Property<String, TrustedDeviceActivationParams> DEVICE_CONFIRMATION_ID = new Property<>(TrustedDeviceActivationParams.class, "deviceConfirmationId", String.class);
    /**
     * Its type is declared as Long.class, matching the wrapper field, so it may be null.
     */
    public static final Property<Long, TrustedDeviceActivationParams> DEVICE_ID = new Property<>(TrustedDeviceActivationParams.class, "deviceId", Long.class);

    private String code;
    private String deviceConfirmationId;
    private Long deviceId;

    public String getCode() {
        return code;
    }

    public String getDeviceConfirmationId() {
        return deviceConfirmationId;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setDeviceConfirmationId(final String deviceConfirmationId) {
        this.deviceConfirmationId = deviceConfirmationId;
    }

    public void setDeviceId(final Long deviceId) {
        this.deviceId = deviceId;
    }

}
