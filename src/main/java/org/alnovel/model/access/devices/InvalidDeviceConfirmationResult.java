package org.alnovel.model.access.devices;

/**
 * The possible invalid device confirmation result values.
 */
public enum InvalidDeviceConfirmationResult {

    INVALID_CONFIRMATION,
    INVALID_DEVICE,
    MAX_CHECK_ATTEMPTS_REACHED;

}
