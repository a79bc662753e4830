package org.alnovel.model.system.fields;

import org.alnovel.model.NamedEntityVO;

/**
 * Value object for custom field possible value category.
 */
public class CustomFieldPossibleValueCategoryVO extends NamedEntityVO {

    private static final long serialVersionUID = 1L;

    public CustomFieldPossibleValueCategoryVO() {
    }

    public CustomFieldPossibleValueCategoryVO(final Long id) {
        super(id, null);
    }
}
