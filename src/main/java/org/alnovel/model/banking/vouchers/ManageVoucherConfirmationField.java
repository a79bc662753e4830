/*
 * Describes the two fields of a device confirmation for managing a voucher, the voucher and the
 * action, and builds the matching parameters. Neither constant depends on another, so both
 * dependOn arrays are empty.
 */
package org.alnovel.model.banking.vouchers;

import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.devices.DeviceConfirmationField;
import org.alnovel.model.access.devices.DeviceConfirmationFieldType;
import org.alnovel.model.access.devices.DeviceConfirmationType;
import org.alnovel.model.utils.ModelHelper;

/**
 * The fields of a device confirmation for managing a voucher.
 */
public enum ManageVoucherConfirmationField implements DeviceConfirmationField {

    VOUCHER(DeviceConfirmationFieldType.VOUCHER),
    ACTION(DeviceConfirmationFieldType.VOUCHER_ACTION);

    /**
     * Returns the parameters for confirming managing a voucher
     */
    public static CreateDeviceConfirmationParams confirmation(final VoucherVO voucher, final VoucherAction action) {
        // The voucher is converted through ModelHelper.stringFromVO, while the action is written
        // as its enum constant name. Because action.name() is called directly, action must not be
        // null.
        return new CreateDeviceConfirmationParams(DeviceConfirmationType.MANAGE_VOUCHER)
                .field(VOUCHER, ModelHelper.stringFromVO(voucher))
                .field(ACTION, action.name());
    }

    private final DeviceConfirmationFieldType type;
    private final DeviceConfirmationField[] dependOn;

    /**
     * The varargs array is stored and later returned as is, so every call to dependOn() gives back
     * the same array instance.
     */
    ManageVoucherConfirmationField(final DeviceConfirmationFieldType type, final DeviceConfirmationField... dependOn) {
        this.type = type;
        this.dependOn = dependOn;
    }

    @Override
    public DeviceConfirmationField[] dependOn() {
        return dependOn;
    }

    @Override
    public DeviceConfirmationFieldType type() {
        return type;
    }

}
