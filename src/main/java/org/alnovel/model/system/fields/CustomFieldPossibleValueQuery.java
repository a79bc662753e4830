/*
 * Extends the inherited query parameters with a custom field and a possible value category for a
 * search over possible values. Both are plain references that stay null until set.
 */
package org.alnovel.model.system.fields;

import org.alnovel.model.QueryParameters;

/**
 * Query parameters for custom field possible value.
 */
public class CustomFieldPossibleValueQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    private CustomFieldPossibleValueCategoryVO category;
    private CustomFieldVO field;

    public CustomFieldPossibleValueCategoryVO getCategory() {
        return category;
    }

    public CustomFieldVO getField() {
        return field;
    }

    public void setCategory(final CustomFieldPossibleValueCategoryVO category) {
        this.category = category;
    }

    public void setField(final CustomFieldVO field) {
        this.field = field;
    }
}
