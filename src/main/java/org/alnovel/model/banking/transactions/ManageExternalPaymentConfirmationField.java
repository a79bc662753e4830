/*
 * Lists the two fields of a device confirmation for managing an external payment and builds the
 * parameters for one. confirmation starts parameters of the MANAGE_EXTERNAL_PAYMENT type. It then
 * adds the payment as the string from ModelHelper.stringFromVO and the action as its enum constant
 * name.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.devices.DeviceConfirmationField;
import org.alnovel.model.access.devices.DeviceConfirmationFieldType;
import org.alnovel.model.access.devices.DeviceConfirmationType;
import org.alnovel.model.utils.ModelHelper;

/**
 * The fields of a device confirmation for managing an external payment.
 */
public enum ManageExternalPaymentConfirmationField implements DeviceConfirmationField {

    PAYMENT(DeviceConfirmationFieldType.TRANSACTION),
    /**
     * Neither constant passes dependOn values, so the varargs parameter gives each an empty array,
     * not null.
     */
    ACTION(DeviceConfirmationFieldType.EXTERNAL_PAYMENT_ACTION);

    /**
     * Returns the parameters for confirming managing an external payment
     */
    public static CreateDeviceConfirmationParams confirmation(final ExternalPaymentVO payment, final ExternalPaymentAction action) {
        return new CreateDeviceConfirmationParams(DeviceConfirmationType.MANAGE_EXTERNAL_PAYMENT)
                .field(PAYMENT, ModelHelper.stringFromVO(payment))
                .field(ACTION, action.name());
    }

    private final DeviceConfirmationFieldType type;
    private final DeviceConfirmationField[] dependOn;

    /**
     * Takes the field type plus any fields this one depends on. Both constants here supply only
     * the type.
     */
    ManageExternalPaymentConfirmationField(final DeviceConfirmationFieldType type, final DeviceConfirmationField... dependOn) {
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
