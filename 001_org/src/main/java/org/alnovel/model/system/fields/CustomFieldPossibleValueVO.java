package org.alnovel.model.system.fields;

import org.alnovel.model.EntityVO;

/**
 * Value object for custom field possible value.
 */
public class CustomFieldPossibleValueVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    private boolean defaultValue;
    private String internalName;

    public String getInternalName() {
        return internalName;
    }

    public boolean isDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(final boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setInternalName(final String internalName) {
        this.internalName = internalName;
    }
}
