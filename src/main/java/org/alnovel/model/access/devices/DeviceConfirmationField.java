package org.alnovel.model.access.devices;

import org.alnovel.utils.StringHelper;

/**
 * A field of a device confirmation, implemented by the enums of fields of each
 * {@link DeviceConfirmationType}. The field value is sent as text, under the input field name, and
 * parsed according to the field type.
 */
public interface DeviceConfirmationField {

    /**
     * The fields this one depends on to be parsed, for example the account owner whose currency a
     * currency amount uses
     */
    default DeviceConfirmationField[] dependOn() {
        return new DeviceConfirmationField[0];
    }

    /**
     * The name under which the value is given in {@link CreateDeviceConfirmationParams#getFields()}:
     * the camel case form of the constant name
     */
    default String inputFieldName() {
        return StringHelper.camelize(name());
    }

    /**
     * The constant name, as given by the enum implementing this interface
     */
    String name();

    /**
     * The type of the value, which determines how it is parsed
     */
    DeviceConfirmationFieldType type();

}
