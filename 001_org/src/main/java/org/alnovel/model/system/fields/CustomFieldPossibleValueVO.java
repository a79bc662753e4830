package org.alnovel.model.system.fields;

import org.alnovel.model.EntityVO;

/**
 * Value object for custom field possible value.
 */
public class CustomFieldPossibleValueVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    private boolean defaultOnSearch;
    private boolean defaultValue;
    private String internalName;

    public String getInternalName() {
        return internalName;
    }

    public boolean isDefaultOnSearch() {
        return defaultOnSearch;
    }

    public boolean isDefaultValue() {
        return defaultValue;
    }

    public void setDefaultOnSearch(final boolean defaultOnSearch) {
        this.defaultOnSearch = defaultOnSearch;
    }

    public void setDefaultValue(final boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setInternalName(final String internalName) {
        this.internalName = internalName;
    }
}
