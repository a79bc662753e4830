/*
 * One value of a dynamic custom field: the stored value, the label shown for it, and a default
 * flag that starts false. Through IDynamicFieldValue, asString returns the label and falls back to
 * the value only when the label is null. With label null and value "A" it returns "A"; with label
 * "B" it returns "B" whatever the value.
 */
package org.alnovel.model.system.fields;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Value object for dynamic field value.
 */
public class DynamicFieldValueVO extends Bean implements IDynamicFieldValue {

    private static final long serialVersionUID = 1L;

    /**
     * Only label and value have descriptors, so property-based code cannot reach defaultValue.
     */
    public static final Property<String, DynamicFieldValueVO> LABEL = new Property<>(DynamicFieldValueVO.class, "label", String.class);
    public static final Property<String, DynamicFieldValueVO> VALUE = new Property<>(DynamicFieldValueVO.class, "value", String.class);

    private boolean defaultValue;
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public boolean isDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(final boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public void setValue(final String value) {
        this.value = value;
    }
}
