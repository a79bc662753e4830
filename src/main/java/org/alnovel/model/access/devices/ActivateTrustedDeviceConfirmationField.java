package org.alnovel.model.access.devices;

import org.alnovel.model.utils.ModelHelper;

/**
 * The fields of a device confirmation for activating or removing a trusted device.
 */
public enum ActivateTrustedDeviceConfirmationField implements DeviceConfirmationField {

    ACTION(DeviceConfirmationFieldType.TRUSTED_DEVICE_ACTION),
    DEVICE(DeviceConfirmationFieldType.TRUSTED_DEVICE);

    /**
     * Returns the parameters for confirming the given action over the given trusted device
     */
    public static CreateDeviceConfirmationParams confirmation(final TrustedDeviceVO device, final TrustedDeviceAction action) {
        return new CreateDeviceConfirmationParams(DeviceConfirmationType.MANAGE_TRUSTED_DEVICE)
                .field(DEVICE, ModelHelper.stringFromVO(device))
                .field(ACTION, action == null ? null : action.name());
    }

    private final DeviceConfirmationFieldType type;

    ActivateTrustedDeviceConfirmationField(final DeviceConfirmationFieldType type) {
        this.type = type;
    }

    @Override
    public DeviceConfirmationFieldType type() {
        return type;
    }

}
