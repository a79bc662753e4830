/*
 * Defines the one field of a chargeback device confirmation and builds the parameters for such a
 * confirmation. The confirmation method takes a transfer, creates parameters of type CHARGEBACK
 * and fills the TRANSFER field with the string that ModelHelper.stringFromVO returns for that
 * transfer. Each constant carries its field type and the fields it depends on, and reports them
 * through type and dependOn.
 */
package org.alnovel.model.banking.transfers;

import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.devices.DeviceConfirmationField;
import org.alnovel.model.access.devices.DeviceConfirmationFieldType;
import org.alnovel.model.access.devices.DeviceConfirmationType;
import org.alnovel.model.utils.ModelHelper;

/**
 * The fields of a device confirmation for charging back a transfer.
 */
public enum ChargebackConfirmationField implements DeviceConfirmationField {

    /**
     * No dependOn arguments are passed, so the varargs array for this constant has length zero
     * rather than being null.
     */
    TRANSFER(DeviceConfirmationFieldType.TRANSFER);

    /**
     * Returns the parameters for confirming charging back a transfer
     */
    public static CreateDeviceConfirmationParams confirmation(final TransferVO transfer) {
        return new CreateDeviceConfirmationParams(DeviceConfirmationType.CHARGEBACK)
                .field(TRANSFER, ModelHelper.stringFromVO(transfer));
    }

    private final DeviceConfirmationFieldType type;
    /**
     * Filled from the constructor's varargs and returned by dependOn as the same array, with no
     * copy made here.
     */
    private final DeviceConfirmationField[] dependOn;

    ChargebackConfirmationField(final DeviceConfirmationFieldType type, final DeviceConfirmationField... dependOn) {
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
