package org.alnovel.model.users.users;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Data transfer object of a basic profile field value for search.
 */
public class BasicProfileFieldValueForSearchDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<BasicProfileField, BasicProfileFieldValueForSearchDTO> FIELD = new Property<>(BasicProfileFieldValueForSearchDTO.class, "field", BasicProfileField.class);
    public static final Property<Boolean, BasicProfileFieldValueForSearchDTO> BOOLEAN_VALUE = new Property<>(BasicProfileFieldValueForSearchDTO.class, "booleanValue", Boolean.class);
    public static final Property<String, BasicProfileFieldValueForSearchDTO> STRING_VALUE = new Property<>(BasicProfileFieldValueForSearchDTO.class, "stringValue", String.class);

    private BasicProfileField field;
    private Boolean booleanValue;
    private String stringValue;

    public Boolean getBooleanValue() {
        return booleanValue;
    }

    public BasicProfileField getField() {
        return field;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setBooleanValue(final Boolean booleanValue) {
        this.booleanValue = booleanValue;
    }

    public void setField(final BasicProfileField field) {
        this.field = field;
    }

    public void setStringValue(final String stringValue) {
        this.stringValue = stringValue;
    }
}
