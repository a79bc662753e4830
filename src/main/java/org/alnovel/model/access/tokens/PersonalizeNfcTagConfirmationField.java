package org.alnovel.model.access.tokens;

import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.devices.DeviceConfirmationField;
import org.alnovel.model.access.devices.DeviceConfirmationFieldType;
import org.alnovel.model.access.devices.DeviceConfirmationType;

/**
 * The device confirmation for personalizing an NFC tag, which has no fields.
 */
public enum PersonalizeNfcTagConfirmationField implements DeviceConfirmationField {

    ;

    /**
     * Returns the parameters for personalizing an NFC tag
     */
    public static CreateDeviceConfirmationParams confirmation() {
        return new CreateDeviceConfirmationParams(DeviceConfirmationType.PERSONALIZE_NFC_TAG);
    }

    /**
     * There are no fields, so this is never invoked.
     */
    @Override
    public DeviceConfirmationFieldType type() {
        return null;
    }

}
