package org.alnovel.model.users.users;

import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.devices.DeviceConfirmationField;
import org.alnovel.model.access.devices.DeviceConfirmationFieldType;
import org.alnovel.model.access.devices.DeviceConfirmationType;

/**
 * The fields of a device confirmation for editing a profile, which has none.
 */
public enum EditProfileConfirmationField implements DeviceConfirmationField {

    ;

    /**
     * Returns the parameters for confirming the edition of a profile
     */
    public static CreateDeviceConfirmationParams confirmation() {
        return new CreateDeviceConfirmationParams(DeviceConfirmationType.EDIT_PROFILE);
    }

    private final DeviceConfirmationFieldType type;

    EditProfileConfirmationField(final DeviceConfirmationFieldType type) {
        this.type = type;
    }

    @Override
    public DeviceConfirmationFieldType type() {
        return type;
    }

}
