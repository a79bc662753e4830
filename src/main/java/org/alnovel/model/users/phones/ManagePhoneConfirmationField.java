package org.alnovel.model.users.phones;

import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.devices.DeviceConfirmationField;
import org.alnovel.model.access.devices.DeviceConfirmationFieldType;
import org.alnovel.model.access.devices.DeviceConfirmationType;

/**
 * The fields of a device confirmation for managing a phone.
 */
public enum ManagePhoneConfirmationField implements DeviceConfirmationField {

    NAME(DeviceConfirmationFieldType.STRING);

    /**
     * Returns the parameters for confirming the management of the phone with the given name
     */
    public static CreateDeviceConfirmationParams confirmation(final String name) {
        return new CreateDeviceConfirmationParams(DeviceConfirmationType.MANAGE_PHONE)
                .field(NAME, name);
    }

    private final DeviceConfirmationFieldType type;

    ManagePhoneConfirmationField(final DeviceConfirmationFieldType type) {
        this.type = type;
    }

    @Override
    public DeviceConfirmationFieldType type() {
        return type;
    }

}
