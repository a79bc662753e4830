package org.alnovel.model.system.imports;

import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.devices.DeviceConfirmationField;
import org.alnovel.model.access.devices.DeviceConfirmationFieldType;
import org.alnovel.model.access.devices.DeviceConfirmationType;
import org.alnovel.model.banking.vouchertypes.VoucherTypeVO;
import org.alnovel.model.utils.ModelHelper;

/**
 * The fields of the device confirmation that confirms the voucher type of a voucher sending import.
 */
public enum ImportUserSendVouchersConfirmationField implements DeviceConfirmationField {

    TYPE(DeviceConfirmationFieldType.VOUCHER_TYPE);

    /**
     * Returns the parameters for a confirmation with the given type
     */
    public static CreateDeviceConfirmationParams confirmation(final VoucherTypeVO type) {
        return new CreateDeviceConfirmationParams(DeviceConfirmationType.IMPORT_USER_SEND_VOUCHERS)
                .field(TYPE, ModelHelper.stringFromVO(type));
    }

    private final DeviceConfirmationFieldType type;

    ImportUserSendVouchersConfirmationField(final DeviceConfirmationFieldType type) {
        this.type = type;
    }

    @Override
    public DeviceConfirmationFieldType type() {
        return type;
    }

}
