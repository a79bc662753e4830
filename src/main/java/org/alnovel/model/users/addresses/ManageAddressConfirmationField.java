package org.alnovel.model.users.addresses;

import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.devices.DeviceConfirmationField;
import org.alnovel.model.access.devices.DeviceConfirmationFieldType;
import org.alnovel.model.access.devices.DeviceConfirmationType;

/**
 * The fields of a device confirmation for managing an address.
 */
public enum ManageAddressConfirmationField implements DeviceConfirmationField {

    NAME(DeviceConfirmationFieldType.STRING);

    /**
     * Returns the parameters for confirming the management of the address with the given name
     */
    public static CreateDeviceConfirmationParams confirmation(final String name) {
        return new CreateDeviceConfirmationParams(DeviceConfirmationType.MANAGE_ADDRESS)
                .field(NAME, name);
    }

    private final DeviceConfirmationFieldType type;

    ManageAddressConfirmationField(final DeviceConfirmationFieldType type) {
        this.type = type;
    }

    @Override
    public DeviceConfirmationFieldType type() {
        return type;
    }

}
