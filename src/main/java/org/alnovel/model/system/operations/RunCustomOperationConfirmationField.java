package org.alnovel.model.system.operations;

import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.devices.DeviceConfirmationField;
import org.alnovel.model.access.devices.DeviceConfirmationFieldType;
import org.alnovel.model.access.devices.DeviceConfirmationType;

import org.alnovel.model.utils.ModelHelper;

/**
 * The fields of the device confirmation that confirms the custom operation being run.
 */
public enum RunCustomOperationConfirmationField implements DeviceConfirmationField {

    OPERATION(DeviceConfirmationFieldType.CUSTOM_OPERATION);

    /**
     * Returns the parameters for a confirmation with the given operation
     */
    public static CreateDeviceConfirmationParams confirmation(final CustomOperationVO operation) {
        return new CreateDeviceConfirmationParams(DeviceConfirmationType.RUN_CUSTOM_OPERATION)
                .field(OPERATION, ModelHelper.stringFromVO(operation));
    }

    private final DeviceConfirmationFieldType type;

    RunCustomOperationConfirmationField(final DeviceConfirmationFieldType type) {
        this.type = type;
    }

    @Override
    public DeviceConfirmationFieldType type() {
        return type;
    }

}
