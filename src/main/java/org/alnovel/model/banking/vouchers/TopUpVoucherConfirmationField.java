/*
 * Describes the two fields of a top-up device confirmation, each with a field type and the fields
 * it depends on, and builds the confirmation parameters from a voucher type and an amount.
 */
package org.alnovel.model.banking.vouchers;

import java.math.BigDecimal;

import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.devices.DeviceConfirmationField;
import org.alnovel.model.access.devices.DeviceConfirmationFieldType;
import org.alnovel.model.access.devices.DeviceConfirmationType;
import org.alnovel.model.banking.vouchertypes.VoucherTypeVO;
import org.alnovel.model.utils.ModelHelper;

/**
 * The fields of a device confirmation for topping-up a voucher.
 */
public enum TopUpVoucherConfirmationField implements DeviceConfirmationField {

    TYPE(DeviceConfirmationFieldType.VOUCHER_TYPE),
    /**
     * AMOUNT lists TYPE as the field it depends on, so TYPE must stay declared first, because an
     * enum constant cannot refer to one declared after it. TYPE passes no varargs, so its dependOn
     * is a zero-length array, not null.
     */
    AMOUNT(DeviceConfirmationFieldType.CURRENCY_AMOUNT, TYPE);

    /**
     * Returns the parameters for confirming topping-up a voucher
     */
    public static CreateDeviceConfirmationParams confirmation(final VoucherTypeVO type, final BigDecimal amount) {
        // toPlainString avoids exponent notation, so an amount built from "1E+3" is sent as
        // "1000". A null amount passes null as the AMOUNT value.
        return new CreateDeviceConfirmationParams(DeviceConfirmationType.TOP_UP_VOUCHER)
                .field(TYPE, ModelHelper.stringFromVO(type))
                .field(AMOUNT, amount == null ? null : amount.toPlainString());
    }

    private final DeviceConfirmationFieldType type;
    private final DeviceConfirmationField[] dependOn;

    TopUpVoucherConfirmationField(final DeviceConfirmationFieldType type, final DeviceConfirmationField... dependOn) {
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
