/*
 * Lists the fields shown in a device confirmation for buying vouchers, each with its field type
 * and the fields it depends on, and builds the confirmation parameters from an amount, a count and
 * a voucher type.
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
 * The fields of a device confirmation for buying vouchers.
 */
public enum BuyVouchersConfirmationField implements DeviceConfirmationField {

    TYPE(DeviceConfirmationFieldType.VOUCHER_TYPE),
    COUNT(DeviceConfirmationFieldType.INTEGER),
    /**
     * AMOUNT names TYPE as a dependency, while TYPE and COUNT get an empty dependOn array from the
     * varargs call.
     */
    AMOUNT(DeviceConfirmationFieldType.CURRENCY_AMOUNT, TYPE);

    /**
     * Returns the parameters for confirming buying vouchers
     */
    public static CreateDeviceConfirmationParams confirmation(final BigDecimal amount, final int count, final VoucherTypeVO type) {
        // Adds TYPE, COUNT and AMOUNT in that order as strings, for example count 3 becomes "3"; a
        // null amount is passed on as null, and toPlainString turns a value such as 1E+3 into 1000
        // rather than scientific notation.
        return new CreateDeviceConfirmationParams(DeviceConfirmationType.BUY_VOUCHERS)
                .field(TYPE, ModelHelper.stringFromVO(type))
                .field(COUNT, String.valueOf(count))
                .field(AMOUNT, amount == null ? null : amount.toPlainString());
    }

    private final DeviceConfirmationFieldType type;
    private final DeviceConfirmationField[] dependOn;

    BuyVouchersConfirmationField(final DeviceConfirmationFieldType type, final DeviceConfirmationField... dependOn) {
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
