package org.alnovel.model.contentmanagement.translations;

/**
 * Customized translation.
 */
public class CustomizedTranslation {

    private Boolean invalid;
    private String sourceValue;
    private String value;

    public Boolean getInvalid() {
        return invalid;
    }

    public String getSourceValue() {
        return sourceValue;
    }

    public String getValue() {
        return value;
    }

    public void setInvalid(final Boolean invalid) {
        this.invalid = invalid;
    }

    public void setSourceValue(final String sourceValue) {
        this.sourceValue = sourceValue;
    }

    public void setValue(final String value) {
        this.value = value;
    }
}
