/*
 * Holds one customized translation: the customized value, the source value it was based on and a
 * flag marking it invalid. It implements Serializable directly rather than extending Bean, and its
 * fields default to null or false.
 */
package org.alnovel.model.contentmanagement.translations;

import java.io.Serializable;

/**
 * Customized translation.
 */
public class CustomizedTranslation implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stored as given; nothing here derives it from value or sourceValue.
     */
    private boolean invalid;
    private String sourceValue;
    private String value;

    public String getSourceValue() {
        return sourceValue;
    }

    public String getValue() {
        return value;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public void setInvalid(final boolean invalid) {
        this.invalid = invalid;
    }

    public void setSourceValue(final String sourceValue) {
        this.sourceValue = sourceValue;
    }

    public void setValue(final String value) {
        this.value = value;
    }
}
