/*
 * Lists the two fields of a device confirmation for managing a single installment of a scheduled
 * payment and builds its parameters. The installment is an InstallmentVO, turned into a string by
 * ModelHelper.stringFromVO under the INSTALLMENT field type. The action goes under ACTION by its
 * enum constant name, on parameters of the MANAGE_SCHEDULED_PAYMENT_INSTALLMENT type.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.devices.DeviceConfirmationField;
import org.alnovel.model.access.devices.DeviceConfirmationFieldType;
import org.alnovel.model.access.devices.DeviceConfirmationType;
import org.alnovel.model.utils.ModelHelper;

/**
 * The fields of a device confirmation for managing an installment of a scheduled payment.
 */
public enum ManageScheduledPaymentInstallmentConfirmationField implements DeviceConfirmationField {

    /**
     * Uses the INSTALLMENT field type rather than TRANSACTION, since the confirmed item is one
     * installment, not a whole payment.
     */
    INSTALLMENT(DeviceConfirmationFieldType.INSTALLMENT),
    /**
     * No dependOn values are passed, so each constant's dependency array is empty.
     */
    ACTION(DeviceConfirmationFieldType.SCHEDULED_PAYMENT_INSTALLMENT_ACTION);

    /**
     * Returns the parameters for confirming managing an installment of a scheduled payment
     */
    public static CreateDeviceConfirmationParams confirmation(final InstallmentVO installment, final ScheduledPaymentInstallmentAction action) {
        return new CreateDeviceConfirmationParams(DeviceConfirmationType.MANAGE_SCHEDULED_PAYMENT_INSTALLMENT)
                .field(INSTALLMENT, ModelHelper.stringFromVO(installment))
                .field(ACTION, action.name());
    }

    private final DeviceConfirmationFieldType type;
    private final DeviceConfirmationField[] dependOn;

    ManageScheduledPaymentInstallmentConfirmationField(final DeviceConfirmationFieldType type, final DeviceConfirmationField... dependOn) {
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
