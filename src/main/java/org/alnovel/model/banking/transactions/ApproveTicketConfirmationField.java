/*
 * Lists the fields of the device confirmation used for approving a ticket and builds its
 * parameters. The single constant TICKET carries its field type and no dependencies, and
 * confirmation puts the ticket's string form under that constant in new parameters of the
 * approve-ticket confirmation type.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.devices.DeviceConfirmationField;
import org.alnovel.model.access.devices.DeviceConfirmationFieldType;
import org.alnovel.model.access.devices.DeviceConfirmationType;
import org.alnovel.model.utils.ModelHelper;

/**
 * The fields of a device confirmation for approving a ticket.
 */
public enum ApproveTicketConfirmationField implements DeviceConfirmationField {

    TICKET(DeviceConfirmationFieldType.TICKET);

    /**
     * Returns the parameters for confirming approving a ticket
     */
    public static CreateDeviceConfirmationParams confirmation(final TicketVO ticket) {
        // The chain returns whatever field returns, so field has to yield a
        // CreateDeviceConfirmationParams for this to compile.
        return new CreateDeviceConfirmationParams(DeviceConfirmationType.APPROVE_TICKET)
                .field(TICKET, ModelHelper.stringFromVO(ticket));
    }

    private final DeviceConfirmationFieldType type;
    private final DeviceConfirmationField[] dependOn;

    /**
     * With no dependOn arguments, as for TICKET, the varargs parameter is an empty array, not
     * null.
     */
    ApproveTicketConfirmationField(final DeviceConfirmationFieldType type, final DeviceConfirmationField... dependOn) {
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
