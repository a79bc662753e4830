/*
 * Describes the three fields of a device confirmation for sending a voucher by e-mail and builds
 * the parameters for one. Each constant holds its field type and dependencies. Only AMOUNT depends
 * on another field, TYPE, so TYPE and EMAIL return empty dependOn arrays.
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
 * The fields of a device confirmation for sending a voucher by e-mail.
 */
public enum SendVoucherConfirmationField implements DeviceConfirmationField {

    TYPE(DeviceConfirmationFieldType.VOUCHER_TYPE),
    EMAIL(DeviceConfirmationFieldType.STRING),
    AMOUNT(DeviceConfirmationFieldType.CURRENCY_AMOUNT, TYPE);

    /**
     * Returns the parameters for confirming sending a voucher by e-mail
     */
    public static CreateDeviceConfirmationParams confirmation(final BigDecimal amount, final String email, final VoucherTypeVO type) {
        // The e-mail address is passed through unchanged, even when null. A null amount stays
        // null; otherwise toPlainString renders it without an exponent, so 2.5E+1 becomes "25".
        return new CreateDeviceConfirmationParams(DeviceConfirmationType.SEND_VOUCHER)
                .field(TYPE, ModelHelper.stringFromVO(type))
                .field(EMAIL, email)
                .field(AMOUNT, amount == null ? null : amount.toPlainString());
    }

    private final DeviceConfirmationFieldType type;
    private final DeviceConfirmationField[] dependOn;

    SendVoucherConfirmationField(final DeviceConfirmationFieldType type, final DeviceConfirmationField... dependOn) {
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
