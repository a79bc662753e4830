package org.alnovel.impl.system;

import org.alnovel.entities.system.CustomOperationField;
import org.alnovel.entities.system.CustomOperationFieldPossibleValue;
import org.alnovel.entities.system.CustomOperationFieldPossibleValueCategory;
import org.alnovel.services.system.CustomOperationFieldPossibleValueCategoryService;

/**
 * Local interface of the custom operation field possible value category service, with the methods used by other implementation classes.
 */
public interface CustomOperationFieldPossibleValueCategoryServiceLocal extends BaseCustomFieldPossibleValueCategoryServiceLocal<CustomOperationField, CustomOperationFieldPossibleValueCategory, CustomOperationFieldPossibleValue>, CustomOperationFieldPossibleValueCategoryService {

}
