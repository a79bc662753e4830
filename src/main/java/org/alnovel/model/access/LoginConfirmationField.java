package org.alnovel.model.access;

import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.devices.DeviceConfirmationField;
import org.alnovel.model.access.devices.DeviceConfirmationFieldType;
import org.alnovel.model.access.devices.DeviceConfirmationType;

/**
 * The device confirmation for confirming a login, which has no fields.
 */
public enum LoginConfirmationField implements DeviceConfirmationField {

    ;

    /**
     * Returns the parameters for confirming a login
     */
    public static CreateDeviceConfirmationParams confirmation() {
        return new CreateDeviceConfirmationParams(DeviceConfirmationType.CONFIRM_LOGIN);
    }

    /**
     * There are no fields, so this is never invoked.
     */
    @Override
    public DeviceConfirmationFieldType type() {
        return null;
    }

}
