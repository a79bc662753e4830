package org.alnovel.model.system.wizards;

import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.devices.DeviceConfirmationField;
import org.alnovel.model.access.devices.DeviceConfirmationFieldType;
import org.alnovel.model.access.devices.DeviceConfirmationType;

import org.alnovel.model.utils.ModelHelper;

/**
 * The fields of the device confirmation that confirms the custom wizard being run.
 */
public enum RunCustomWizardConfirmationField implements DeviceConfirmationField {

    WIZARD(DeviceConfirmationFieldType.CUSTOM_WIZARD);

    /**
     * Returns the parameters for a confirmation with the given wizard
     */
    public static CreateDeviceConfirmationParams confirmation(final CustomWizardVO wizard) {
        return new CreateDeviceConfirmationParams(DeviceConfirmationType.RUN_CUSTOM_WIZARD)
                .field(WIZARD, ModelHelper.stringFromVO(wizard));
    }

    private final DeviceConfirmationFieldType type;

    RunCustomWizardConfirmationField(final DeviceConfirmationFieldType type) {
        this.type = type;
    }

    @Override
    public DeviceConfirmationFieldType type() {
        return type;
    }

}
