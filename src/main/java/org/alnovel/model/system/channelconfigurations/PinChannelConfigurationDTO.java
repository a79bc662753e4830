/*
 * Groups the PIN settings of a channel: length, number of tries, expiry interval and a startup
 * setting for the device PIN. The numeric values are boxed Integers, so null, meaning not set,
 * stays distinct from 0. Nothing checks ranges: a pinLength of 0 or a negative maxPinTries is
 * stored as given.
 */
package org.alnovel.model.system.channelconfigurations;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.utils.TimeIntervalDTO;

/**
 * Data transfer object for pin channel configuration.
 */
public class PinChannelConfigurationDTO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Typed Integer rather than Boolean, so devicePinOnStartup holds a number even though its name
     * reads like a switch.
     */
    public static final Property<Integer, PinChannelConfigurationDTO> DEVICE_PIN_ON_STARTUP = new Property<>(PinChannelConfigurationDTO.class, "devicePinOnStartup", Integer.class);
    public static final Property<Integer, PinChannelConfigurationDTO> MAX_PIN_TRIES = new Property<>(PinChannelConfigurationDTO.class, "maxPinTries", Integer.class);
    /**
     * The expiry is a TimeIntervalDTO, which holds an interval and not a point in time; null when
     * unset.
     */
    public static final Property<TimeIntervalDTO, PinChannelConfigurationDTO> PIN_EXPIRES_AFTER = new Property<>(PinChannelConfigurationDTO.class, "pinExpiresAfter", TimeIntervalDTO.class);
    public static final Property<Integer, PinChannelConfigurationDTO> PIN_LENGTH = new Property<>(PinChannelConfigurationDTO.class, "pinLength", Integer.class);

    /**
     * Boxed type: calling intValue() on an unset value throws NullPointerException, so readers
     * must test for null first.
     */
    private Integer devicePinOnStartup;
    private Integer maxPinTries;
    private TimeIntervalDTO pinExpiresAfter;
    private Integer pinLength;

    public Integer getDevicePinOnStartup() {
        return devicePinOnStartup;
    }

    public Integer getMaxPinTries() {
        return maxPinTries;
    }

    public TimeIntervalDTO getPinExpiresAfter() {
        return pinExpiresAfter;
    }

    public Integer getPinLength() {
        return pinLength;
    }

    public void setDevicePinOnStartup(final Integer devicePinOnStartup) {
        this.devicePinOnStartup = devicePinOnStartup;
    }

    public void setMaxPinTries(final Integer maxPinTries) {
        this.maxPinTries = maxPinTries;
    }

    public void setPinExpiresAfter(final TimeIntervalDTO pinExpiresAfter) {
        this.pinExpiresAfter = pinExpiresAfter;
    }

    public void setPinLength(final Integer pinLength) {
        this.pinLength = pinLength;
    }
}
