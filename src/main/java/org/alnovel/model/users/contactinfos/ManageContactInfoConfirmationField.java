package org.alnovel.model.users.contactinfos;

import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.devices.DeviceConfirmationField;
import org.alnovel.model.access.devices.DeviceConfirmationFieldType;
import org.alnovel.model.access.devices.DeviceConfirmationType;

/**
 * The fields of a device confirmation for managing additional contact information.
 */
public enum ManageContactInfoConfirmationField implements DeviceConfirmationField {

    NAME(DeviceConfirmationFieldType.STRING);

    /**
     * Returns the parameters for confirming the management of the additional contact information with the given name
     */
    public static CreateDeviceConfirmationParams confirmation(final String name) {
        return new CreateDeviceConfirmationParams(DeviceConfirmationType.MANAGE_CONTACT_INFO)
                .field(NAME, name);
    }

    private final DeviceConfirmationFieldType type;

    ManageContactInfoConfirmationField(final DeviceConfirmationFieldType type) {
        this.type = type;
    }

    @Override
    public DeviceConfirmationFieldType type() {
        return type;
    }

}
