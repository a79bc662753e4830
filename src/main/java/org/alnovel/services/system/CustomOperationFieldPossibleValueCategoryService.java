package org.alnovel.services.system;

/**
 * Service interface for custom operation field possible value category.
 */
public interface CustomOperationFieldPossibleValueCategoryService extends BaseCustomFieldPossibleValueCategoryService {

}
