package org.alnovel.services.contentmanagement;

import org.alnovel.services.system.BaseCustomFieldPossibleValueCategoryService;

/**
 * Service for document custom field possible value category.
 */
public interface DocumentCustomFieldPossibleValueCategoryService extends BaseCustomFieldPossibleValueCategoryService {

}
