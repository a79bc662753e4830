/*
 * Defines the three fields that a device confirmation of a shopping cart checkout shows: seller,
 * payment type and amount. Each field has its display type and the fields it depends on.
 */
package org.alnovel.model.marketplace.webshoporders;

import java.math.BigDecimal;

import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.devices.DeviceConfirmationField;
import org.alnovel.model.access.devices.DeviceConfirmationFieldType;
import org.alnovel.model.access.devices.DeviceConfirmationType;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.utils.ModelHelper;

/**
 * The possible shopping cart checkout confirmation field values.
 */
public enum ShoppingCartCheckoutConfirmationField implements DeviceConfirmationField {

    SELLER(DeviceConfirmationFieldType.ACCOUNT_OWNER),
    PAYMENT_TYPE(DeviceConfirmationFieldType.PAYMENT_TYPE),
    /**
     * AMOUNT depends on PAYMENT_TYPE, which must stay declared above it, because an enum constant
     * naming a later constant in its arguments fails to compile as an illegal forward reference.
     */
    AMOUNT(DeviceConfirmationFieldType.CURRENCY_AMOUNT, PAYMENT_TYPE);

    /**
     * Returns the parameters for confirming the checkout of a shopping cart: paying the given amount
     * to the given seller with the given payment type
     */
    public static CreateDeviceConfirmationParams confirmation(final UserLocatorVO seller, final BigDecimal amount, final TransferTypeVO paymentType) {
        // Converts each value to text. Seller and payment type go through
        // ModelHelper.stringFromVO, and the amount goes through toPlainString unless it is null,
        // so 1E+2 becomes "100" rather than the "1E+2" that toString gives.
        return new CreateDeviceConfirmationParams(DeviceConfirmationType.SHOPPING_CART_CHECKOUT)
                .field(SELLER, ModelHelper.stringFromVO(seller))
                .field(PAYMENT_TYPE, ModelHelper.stringFromVO(paymentType))
                .field(AMOUNT, amount == null ? null : amount.toPlainString());
    }

    private final DeviceConfirmationFieldType type;
    private final DeviceConfirmationField[] dependOn;

    /**
     * With no dependOn arguments the varargs array is empty, not null, as for SELLER and
     * PAYMENT_TYPE.
     */
    ShoppingCartCheckoutConfirmationField(final DeviceConfirmationFieldType type, final DeviceConfirmationField... dependOn) {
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
