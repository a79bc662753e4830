/*
 * Lists the two fields of a device confirmation for managing a recurring payment and builds its
 * parameters. confirmation starts from the MANAGE_RECURRING_PAYMENT type and adds two fields.
 * PAYMENT holds the recurring payment converted by ModelHelper.stringFromVO, and ACTION holds the
 * RecurringPaymentAction constant's name.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.devices.DeviceConfirmationField;
import org.alnovel.model.access.devices.DeviceConfirmationFieldType;
import org.alnovel.model.access.devices.DeviceConfirmationType;
import org.alnovel.model.utils.ModelHelper;

/**
 * The fields of a device confirmation for managing a recurring payment.
 */
public enum ManageRecurringPaymentConfirmationField implements DeviceConfirmationField {

    PAYMENT(DeviceConfirmationFieldType.TRANSACTION),
    /**
     * No dependOn values are given to either constant, so each reports an empty dependency array.
     */
    ACTION(DeviceConfirmationFieldType.RECURRING_PAYMENT_ACTION);

    /**
     * Returns the parameters for confirming managing a recurring payment
     */
    public static CreateDeviceConfirmationParams confirmation(final RecurringPaymentVO payment, final RecurringPaymentAction action) {
        return new CreateDeviceConfirmationParams(DeviceConfirmationType.MANAGE_RECURRING_PAYMENT)
                .field(PAYMENT, ModelHelper.stringFromVO(payment))
                .field(ACTION, action.name());
    }

    private final DeviceConfirmationFieldType type;
    private final DeviceConfirmationField[] dependOn;

    /**
     * Stores the field type and the varargs dependency array; each constant here leaves that array
     * empty.
     */
    ManageRecurringPaymentConfirmationField(final DeviceConfirmationFieldType type, final DeviceConfirmationField... dependOn) {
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
