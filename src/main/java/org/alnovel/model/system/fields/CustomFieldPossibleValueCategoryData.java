package org.alnovel.model.system.fields;

import org.alnovel.model.EntityData;

/**
 * Data of custom field possible value category.
 */
public class CustomFieldPossibleValueCategoryData extends EntityData<CustomFieldPossibleValueCategoryDTO> {

    private static final long serialVersionUID = 1L;

}
