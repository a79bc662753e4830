package org.alnovel.services.system;

/**
 * Service interface for custom wizard field possible value category.
 */
public interface CustomWizardFieldPossibleValueCategoryService extends BaseCustomFieldPossibleValueCategoryService {

}
