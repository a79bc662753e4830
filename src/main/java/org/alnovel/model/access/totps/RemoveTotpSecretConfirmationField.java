package org.alnovel.model.access.totps;

import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.devices.DeviceConfirmationField;
import org.alnovel.model.access.devices.DeviceConfirmationFieldType;
import org.alnovel.model.access.devices.DeviceConfirmationType;

/**
 * The device confirmation for removing the TOTP secret, which has no fields.
 */
public enum RemoveTotpSecretConfirmationField implements DeviceConfirmationField {

    ;

    /**
     * Returns the parameters for removing the TOTP secret
     */
    public static CreateDeviceConfirmationParams confirmation() {
        return new CreateDeviceConfirmationParams(DeviceConfirmationType.REMOVE_TOTP_SECRET);
    }

    /**
     * There are no fields, so this is never invoked.
     */
    @Override
    public DeviceConfirmationFieldType type() {
        return null;
    }

}
