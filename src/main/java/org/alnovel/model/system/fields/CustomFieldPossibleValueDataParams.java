/*
 * Names what to load the data of a possible value for: a custom field and a category, both as
 * value objects. Each is a plain reference that stays null until its setter is called.
 */
package org.alnovel.model.system.fields;

import org.alnovel.model.Bean;

/**
 * Parameters to obtain the data of custom field possible value.
 */
public class CustomFieldPossibleValueDataParams extends Bean {

    private static final long serialVersionUID = 1L;

    private CustomFieldPossibleValueCategoryVO category;
    private CustomFieldVO customField;

    public CustomFieldPossibleValueCategoryVO getCategory() {
        return category;
    }

    public CustomFieldVO getCustomField() {
        return customField;
    }

    public void setCategory(final CustomFieldPossibleValueCategoryVO category) {
        this.category = category;
    }

    public void setCustomField(final CustomFieldVO customField) {
        this.customField = customField;
    }
}
