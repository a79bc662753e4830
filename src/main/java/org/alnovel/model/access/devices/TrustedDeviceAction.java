package org.alnovel.model.access.devices;

/**
 * The possible trusted device action values.
 */
public enum TrustedDeviceAction {

    ACTIVATE,
    REMOVE;

}
