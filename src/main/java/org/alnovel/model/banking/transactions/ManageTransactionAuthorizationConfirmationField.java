/*
 * Lists the two fields of a device confirmation for acting on a pending payment's authorization
 * and builds its parameters. confirmation starts from the MANAGE_AUTHORIZATION type. It adds the
 * payment, a TransactionVO converted by ModelHelper.stringFromVO, under PAYMENT, and the
 * AuthorizationAction constant's name under ACTION.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.devices.DeviceConfirmationField;
import org.alnovel.model.access.devices.DeviceConfirmationFieldType;
import org.alnovel.model.access.devices.DeviceConfirmationType;
import org.alnovel.model.banking.authorizations.AuthorizationAction;
import org.alnovel.model.utils.ModelHelper;

/**
 * The fields of a device confirmation for authorizing, denying or canceling a pending payment.
 */
public enum ManageTransactionAuthorizationConfirmationField implements DeviceConfirmationField {

    PAYMENT(DeviceConfirmationFieldType.TRANSACTION),
    /**
     * The action type comes from the authorizations package, not from this one. Neither constant
     * passes dependOn values, so both get an empty array.
     */
    ACTION(DeviceConfirmationFieldType.AUTHORIZATION_ACTION);

    /**
     * Returns the parameters for confirming authorizing, denying or canceling a pending payment
     */
    public static CreateDeviceConfirmationParams confirmation(final TransactionVO payment, final AuthorizationAction action) {
        return new CreateDeviceConfirmationParams(DeviceConfirmationType.MANAGE_AUTHORIZATION)
                .field(PAYMENT, ModelHelper.stringFromVO(payment))
                .field(ACTION, action.name());
    }

    private final DeviceConfirmationFieldType type;
    private final DeviceConfirmationField[] dependOn;

    /**
     * Takes the field type and a varargs list of fields this one depends on; both constants supply
     * only the type.
     */
    ManageTransactionAuthorizationConfirmationField(final DeviceConfirmationFieldType type, final DeviceConfirmationField... dependOn) {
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
