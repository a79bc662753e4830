/*
 * Holds one property's translation: the property name, the original value and the translated
 * value, all plain strings that start as null.
 */
package org.alnovel.model.contentmanagement.translations;

import org.alnovel.model.Bean;

/**
 * Data used to create or edit data translation value.
 */
public class DataTranslationValueDTO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Kept next to value so the source text and its translation travel together; nothing here
     * compares the two or derives one from the other.
     */
    private String originalValue;
    private String property;
    private String value;

    public String getOriginalValue() {
        return originalValue;
    }

    public String getProperty() {
        return property;
    }

    public String getValue() {
        return value;
    }

    public void setOriginalValue(final String originalValue) {
        this.originalValue = originalValue;
    }

    public void setProperty(final String property) {
        this.property = property;
    }

    public void setValue(final String value) {
        this.value = value;
    }
}
