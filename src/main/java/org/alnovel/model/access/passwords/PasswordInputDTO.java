package org.alnovel.model.access.passwords;

import org.alnovel.model.Availability;
import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * The input of a password: how it is entered and whether a device may be used instead.
 */
public class PasswordInputDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<Availability, PasswordInputDTO> DEVICE_AVAILABILITY = new Property<>(PasswordInputDTO.class, "deviceAvailability", Availability.class);

    private Availability deviceAvailability;

    public Availability getDeviceAvailability() {
        return deviceAvailability;
    }

    public void setDeviceAvailability(final Availability deviceAvailability) {
        this.deviceAvailability = deviceAvailability;
    }

}
