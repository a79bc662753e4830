package org.alnovel.model.users.records;

import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.devices.DeviceConfirmationField;
import org.alnovel.model.access.devices.DeviceConfirmationFieldType;
import org.alnovel.model.access.devices.DeviceConfirmationType;
import org.alnovel.model.users.recordtypes.RecordTypeVO;
import org.alnovel.model.utils.ModelHelper;

/**
 * The fields of a device confirmation for managing a record.
 */
public enum ManageRecordConfirmationField implements DeviceConfirmationField {

    TYPE(DeviceConfirmationFieldType.RECORD_TYPE);

    /**
     * Returns the parameters for confirming the management of a record of the given type
     */
    public static CreateDeviceConfirmationParams confirmation(final RecordTypeVO type) {
        return new CreateDeviceConfirmationParams(DeviceConfirmationType.MANAGE_RECORD)
                .field(TYPE, ModelHelper.stringFromVO(type));
    }

    private final DeviceConfirmationFieldType type;

    ManageRecordConfirmationField(final DeviceConfirmationFieldType type) {
        this.type = type;
    }

    @Override
    public DeviceConfirmationFieldType type() {
        return type;
    }

}
