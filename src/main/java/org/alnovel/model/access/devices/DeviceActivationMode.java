package org.alnovel.model.access.devices;

/**
 * The possible device activation mode values.
 */
public enum DeviceActivationMode {

    DISABLED,
    OPTIONAL,
    REQUIRED,
    REQUIRED_NO_MEDIUMS,
    REQUIRED_WITH_DEVICE;

}
