package org.alnovel.model.system.imports;

import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.devices.DeviceConfirmationField;
import org.alnovel.model.access.devices.DeviceConfirmationFieldType;
import org.alnovel.model.access.devices.DeviceConfirmationType;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.utils.ModelHelper;

/**
 * The fields of the device confirmation that confirms the payment type of a user payments import.
 */
public enum ImportUserPaymentsConfirmationField implements DeviceConfirmationField {

    TYPE(DeviceConfirmationFieldType.PAYMENT_TYPE);

    /**
     * Returns the parameters for a confirmation with the given type
     */
    public static CreateDeviceConfirmationParams confirmation(final TransferTypeVO type) {
        return new CreateDeviceConfirmationParams(DeviceConfirmationType.IMPORT_USER_PAYMENTS)
                .field(TYPE, ModelHelper.stringFromVO(type));
    }

    private final DeviceConfirmationFieldType type;

    ImportUserPaymentsConfirmationField(final DeviceConfirmationFieldType type) {
        this.type = type;
    }

    @Override
    public DeviceConfirmationFieldType type() {
        return type;
    }

}
