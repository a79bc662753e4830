package org.alnovel.model.access.passwords;

import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.devices.DeviceConfirmationField;
import org.alnovel.model.access.devices.DeviceConfirmationFieldType;
import org.alnovel.model.access.devices.DeviceConfirmationType;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.utils.ModelHelper;

/**
 * The fields of a device confirmation for generating a new password.
 */
public enum GenerateNewPasswordConfirmationField implements DeviceConfirmationField {

    TYPE(DeviceConfirmationFieldType.PASSWORD_TYPE);

    /**
     * Returns the parameters for confirming the generation of a password of the given type
     */
    public static CreateDeviceConfirmationParams confirmation(final PasswordTypeVO type) {
        return new CreateDeviceConfirmationParams(DeviceConfirmationType.GENERATE_NEW_PASSWORD)
                .field(TYPE, ModelHelper.stringFromVO(type));
    }

    private final DeviceConfirmationFieldType type;

    GenerateNewPasswordConfirmationField(final DeviceConfirmationFieldType type) {
        this.type = type;
    }

    @Override
    public DeviceConfirmationFieldType type() {
        return type;
    }

}
