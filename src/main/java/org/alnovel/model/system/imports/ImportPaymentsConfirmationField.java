package org.alnovel.model.system.imports;

import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.devices.DeviceConfirmationField;
import org.alnovel.model.access.devices.DeviceConfirmationFieldType;
import org.alnovel.model.access.devices.DeviceConfirmationType;

/**
 * The fields of the device confirmation of a payments import, which has none.
 */
public enum ImportPaymentsConfirmationField implements DeviceConfirmationField {

    ;

    /**
     * Returns the parameters for confirming a payments import
     */
    public static CreateDeviceConfirmationParams confirmation() {
        return new CreateDeviceConfirmationParams(DeviceConfirmationType.IMPORT_PAYMENTS);
    }

    /**
     * There are no fields, so this is never invoked.
     */
    @Override
    public DeviceConfirmationFieldType type() {
        return null;
    }

}
