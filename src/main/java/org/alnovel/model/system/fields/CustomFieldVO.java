/*
 * Refers to a custom field by the id held in the ConfigurationEntityVO base, and adds its nature
 * and data type. Implementing ICustomField lets it stand as the field type in ICustomFieldValue.
 */
package org.alnovel.model.system.fields;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object for custom field.
 */
public class CustomFieldVO extends ConfigurationEntityVO implements ICustomField {

    private static final long serialVersionUID = 1L;

    private CustomFieldNature nature;
    /**
     * getType returns null until setType is called, so any call to a CustomFieldType method on it
     * needs the type set first.
     */
    private CustomFieldType type;

    public CustomFieldVO() {
    }

    public CustomFieldVO(final Long id) {
        super(id);
    }

    public CustomFieldNature getNature() {
        return nature;
    }

    public CustomFieldType getType() {
        return type;
    }

    public void setNature(final CustomFieldNature nature) {
        this.nature = nature;
    }

    public void setType(final CustomFieldType type) {
        this.type = type;
    }
}
