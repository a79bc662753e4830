package org.alnovel.model.access.devices;

import java.util.LinkedHashMap;
import java.util.Map;

import org.alnovel.model.Bean;
import org.alnovel.model.MapProperty;
import org.alnovel.model.Property;

/**
 * Parameters for creating a device confirmation: its type and the text value of each field of
 * the type, keyed by the field's input field name.
 */
public class CreateDeviceConfirmationParams extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<DeviceConfirmationType, CreateDeviceConfirmationParams> TYPE = new Property<>(CreateDeviceConfirmationParams.class, "type", DeviceConfirmationType.class);
    public static final MapProperty<String, String> FIELDS = new MapProperty<>(CreateDeviceConfirmationParams.class, "fields", String.class, String.class);

    private DeviceConfirmationType type;
    private Map<String, String> fields;

    public CreateDeviceConfirmationParams() {
    }

    public CreateDeviceConfirmationParams(final DeviceConfirmationType type) {
        this.type = type;
        fields = new LinkedHashMap<>();
    }

    /**
     * Sets the text value of the given field, returning this instance
     */
    public CreateDeviceConfirmationParams field(final DeviceConfirmationField field, final String value) {
        if (fields == null) {
            fields = new LinkedHashMap<>();
        }
        fields.put(field.inputFieldName(), value);
        return this;
    }

    public Map<String, String> getFields() {
        return fields;
    }

    public DeviceConfirmationType getType() {
        return type;
    }

    public void setFields(final Map<String, String> fields) {
        this.fields = fields;
    }

    public void setType(final DeviceConfirmationType type) {
        this.type = type;
    }

}
