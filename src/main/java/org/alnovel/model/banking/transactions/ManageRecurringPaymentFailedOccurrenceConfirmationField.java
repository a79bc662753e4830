/*
 * Lists the two fields of a device confirmation for managing a failed occurrence of a recurring
 * payment and builds its parameters. The occurrence is passed as an InstallmentVO, which
 * confirmation turns into a string through ModelHelper.stringFromVO under the OCCURRENCE field
 * type. It adds the action under ACTION by its enum constant name, on parameters of the
 * MANAGE_RECURRING_PAYMENT_FAILED_OCCURRENCE type.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.devices.DeviceConfirmationField;
import org.alnovel.model.access.devices.DeviceConfirmationFieldType;
import org.alnovel.model.access.devices.DeviceConfirmationType;
import org.alnovel.model.utils.ModelHelper;

/**
 * The fields of a device confirmation for managing a failed occurrence of a recurring payment.
 */
public enum ManageRecurringPaymentFailedOccurrenceConfirmationField implements DeviceConfirmationField {

    /**
     * The occurrence uses its own OCCURRENCE field type rather than TRANSACTION, unlike the
     * payment fields in the sibling enums.
     */
    OCCURRENCE(DeviceConfirmationFieldType.OCCURRENCE),
    /**
     * Neither constant passes dependOn values, so both get an empty array.
     */
    ACTION(DeviceConfirmationFieldType.RECURRING_PAYMENT_FAILED_OCCURRENCE_ACTION);

    /**
     * Returns the parameters for confirming managing a failed occurrence of a recurring payment
     */
    public static CreateDeviceConfirmationParams confirmation(final InstallmentVO occurrence, final RecurringPaymentFailedOccurrenceAction action) {
        return new CreateDeviceConfirmationParams(DeviceConfirmationType.MANAGE_RECURRING_PAYMENT_FAILED_OCCURRENCE)
                .field(OCCURRENCE, ModelHelper.stringFromVO(occurrence))
                .field(ACTION, action.name());
    }

    private final DeviceConfirmationFieldType type;
    private final DeviceConfirmationField[] dependOn;

    ManageRecurringPaymentFailedOccurrenceConfirmationField(final DeviceConfirmationFieldType type, final DeviceConfirmationField... dependOn) {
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
