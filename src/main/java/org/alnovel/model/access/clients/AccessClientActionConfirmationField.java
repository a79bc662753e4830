package org.alnovel.model.access.clients;

import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.devices.DeviceConfirmationField;
import org.alnovel.model.access.devices.DeviceConfirmationFieldType;
import org.alnovel.model.access.devices.DeviceConfirmationType;
import org.alnovel.model.utils.ModelHelper;

/**
 * The fields of a device confirmation for an action over an access client.
 */
public enum AccessClientActionConfirmationField implements DeviceConfirmationField {

    ACTION(DeviceConfirmationFieldType.ACCESS_CLIENT_ACTION),
    CLIENT(DeviceConfirmationFieldType.ACCESS_CLIENT);

    /**
     * Returns the parameters for confirming the given action over the given access client
     */
    public static CreateDeviceConfirmationParams confirmation(final AccessClientLocatorVO client, final AccessClientAction action) {
        return new CreateDeviceConfirmationParams(DeviceConfirmationType.ACCESS_CLIENT_ACTION)
                .field(CLIENT, ModelHelper.stringFromVO(client))
                .field(ACTION, action == null ? null : action.name());
    }

    private final DeviceConfirmationFieldType type;

    AccessClientActionConfirmationField(final DeviceConfirmationFieldType type) {
        this.type = type;
    }

    @Override
    public DeviceConfirmationFieldType type() {
        return type;
    }

}
