/*
 * Lists the fields of an accept-order device confirmation. Its single constant, ORDER, maps to
 * DeviceConfirmationFieldType.ORDER, and the confirmation method builds the params for one order.
 */
package org.alnovel.model.marketplace.webshoporders;

import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.devices.DeviceConfirmationField;
import org.alnovel.model.access.devices.DeviceConfirmationFieldType;
import org.alnovel.model.access.devices.DeviceConfirmationType;
import org.alnovel.model.utils.ModelHelper;

/**
 * The possible accept order confirmation field values.
 */
public enum AcceptOrderConfirmationField implements DeviceConfirmationField {

    ORDER(DeviceConfirmationFieldType.ORDER);

    /**
     * Returns the parameters for confirming the acceptance of the given order
     */
    public static CreateDeviceConfirmationParams confirmation(final OrderVO order) {
        // Starts params of type ACCEPT_ORDER, then chains field to put the order, turned into a
        // string by ModelHelper.stringFromVO, under the ORDER key.
        return new CreateDeviceConfirmationParams(DeviceConfirmationType.ACCEPT_ORDER)
                .field(ORDER, ModelHelper.stringFromVO(order));
    }

    /**
     * Set once for each constant by the constructor and returned by type().
     */
    private final DeviceConfirmationFieldType type;

    AcceptOrderConfirmationField(final DeviceConfirmationFieldType type) {
        this.type = type;
    }

    @Override
    public DeviceConfirmationFieldType type() {
        return type;
    }
}
