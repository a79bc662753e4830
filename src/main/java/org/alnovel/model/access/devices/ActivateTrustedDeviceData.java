/*
 * Holds the outcome of trying to activate a trusted device without an activation code, as two
 * independent parts: the activation result and data about a sent one-time password. Nothing here
 * requires either part to be set, so a reader must check each for null.
 */
package org.alnovel.model.access.devices;

import org.alnovel.model.Bean;
import org.alnovel.model.access.passwords.SendOtpData;

/**
 * The result of trying to activate a trusted device without an activation code.
 */
public class ActivateTrustedDeviceData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Wraps the activated device together with its key, as built in ActivateTrustedDeviceDTO.
     */
    private ActivateTrustedDeviceDTO activateTrustedDeviceDto;
    private SendOtpData sendOtpData;

    public ActivateTrustedDeviceDTO getActivateTrustedDeviceDto() {
        return activateTrustedDeviceDto;
    }

    public SendOtpData getSendOtpData() {
        return sendOtpData;
    }

    public void setActivateTrustedDeviceDto(final ActivateTrustedDeviceDTO activateTrustedDeviceDto) {
        this.activateTrustedDeviceDto = activateTrustedDeviceDto;
    }

    public void setSendOtpData(final SendOtpData sendOtpData) {
        this.sendOtpData = sendOtpData;
    }

}
