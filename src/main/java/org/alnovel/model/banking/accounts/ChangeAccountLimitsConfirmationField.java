/*
 * Defines the fields that a device confirmation for changing account limits carries, and builds
 * the parameters for such a confirmation from an account.
 */
package org.alnovel.model.banking.accounts;

import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.devices.DeviceConfirmationField;
import org.alnovel.model.access.devices.DeviceConfirmationFieldType;
import org.alnovel.model.access.devices.DeviceConfirmationType;
import org.alnovel.model.utils.ModelHelper;

/**
 * The fields of a device confirmation for changing the limits of an account.
 */
public enum ChangeAccountLimitsConfirmationField implements DeviceConfirmationField {

    /**
     * No dependOn arguments are given, so the varargs parameter makes its dependOn array empty
     * rather than null.
     */
    ACCOUNT(DeviceConfirmationFieldType.USER_ACCOUNT);

    /**
     * Returns the parameters for confirming changing the limits of an account
     */
    public static CreateDeviceConfirmationParams confirmation(final AccountVO account) {
        // Starts parameters of the CHANGE_ACCOUNT_LIMITS type and sets the ACCOUNT field to the
        // account converted to a string by ModelHelper.stringFromVO; the result of the field call
        // is what gets returned.
        return new CreateDeviceConfirmationParams(DeviceConfirmationType.CHANGE_ACCOUNT_LIMITS)
                .field(ACCOUNT, ModelHelper.stringFromVO(account));
    }

    private final DeviceConfirmationFieldType type;
    private final DeviceConfirmationField[] dependOn;

    ChangeAccountLimitsConfirmationField(final DeviceConfirmationFieldType type, final DeviceConfirmationField... dependOn) {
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
