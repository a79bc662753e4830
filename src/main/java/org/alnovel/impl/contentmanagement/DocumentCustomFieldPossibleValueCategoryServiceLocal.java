package org.alnovel.impl.contentmanagement;

import org.alnovel.entities.contentmanagement.DocumentCustomField;
import org.alnovel.entities.contentmanagement.DocumentCustomFieldPossibleValue;
import org.alnovel.entities.contentmanagement.DocumentCustomFieldPossibleValueCategory;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueCategoryServiceLocal;
import org.alnovel.services.contentmanagement.DocumentCustomFieldPossibleValueCategoryService;

/**
 * Local extension of {@link DocumentCustomFieldPossibleValueCategoryService}, with the operations used by other services.
 */
public interface DocumentCustomFieldPossibleValueCategoryServiceLocal extends DocumentCustomFieldPossibleValueCategoryService, BaseCustomFieldPossibleValueCategoryServiceLocal<DocumentCustomField, DocumentCustomFieldPossibleValueCategory, DocumentCustomFieldPossibleValue> {

}
