/*
 * Lists the two fields of a device confirmation for managing a payment request and builds the
 * parameters for one. The builder creates parameters of the MANAGE_PAYMENT_REQUEST type. It fills
 * PAYMENT_REQUEST with the request turned into a string by ModelHelper.stringFromVO, and ACTION
 * with the action's enum constant name.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.devices.DeviceConfirmationField;
import org.alnovel.model.access.devices.DeviceConfirmationFieldType;
import org.alnovel.model.access.devices.DeviceConfirmationType;
import org.alnovel.model.utils.ModelHelper;

/**
 * The fields of a device confirmation for managing a payment request.
 */
public enum ManagePaymentRequestConfirmationField implements DeviceConfirmationField {

    PAYMENT_REQUEST(DeviceConfirmationFieldType.TRANSACTION),
    /**
     * Both constants are built without dependOn arguments, so dependOn() returns a zero-length
     * array for each.
     */
    ACTION(DeviceConfirmationFieldType.PAYMENT_REQUEST_ACTION);

    /**
     * Returns the parameters for confirming managing a payment request
     */
    public static CreateDeviceConfirmationParams confirmation(final PaymentRequestVO paymentRequest, final PaymentRequestAction action) {
        return new CreateDeviceConfirmationParams(DeviceConfirmationType.MANAGE_PAYMENT_REQUEST)
                .field(PAYMENT_REQUEST, ModelHelper.stringFromVO(paymentRequest))
                .field(ACTION, action.name());
    }

    private final DeviceConfirmationFieldType type;
    private final DeviceConfirmationField[] dependOn;

    /**
     * The varargs parameter collects the fields this one depends on; no constant here passes any.
     */
    ManagePaymentRequestConfirmationField(final DeviceConfirmationFieldType type, final DeviceConfirmationField... dependOn) {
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
