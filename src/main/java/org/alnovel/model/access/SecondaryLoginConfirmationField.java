package org.alnovel.model.access;

import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.devices.DeviceConfirmationField;
import org.alnovel.model.access.devices.DeviceConfirmationFieldType;
import org.alnovel.model.access.devices.DeviceConfirmationType;

/**
 * The device confirmation for confirming a login with the secondary password, which has no fields.
 */
public enum SecondaryLoginConfirmationField implements DeviceConfirmationField {

    ;

    /**
     * Returns the parameters for confirming a login with the secondary password
     */
    public static CreateDeviceConfirmationParams confirmation() {
        return new CreateDeviceConfirmationParams(DeviceConfirmationType.SECONDARY_LOGIN);
    }

    /**
     * There are no fields, so this is never invoked.
     */
    @Override
    public DeviceConfirmationFieldType type() {
        return null;
    }

}
