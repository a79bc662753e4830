package org.alnovel.impl.system;

import org.alnovel.entities.system.CustomWizardField;
import org.alnovel.entities.system.CustomWizardFieldPossibleValue;
import org.alnovel.entities.system.CustomWizardFieldPossibleValueCategory;
import org.alnovel.services.system.CustomWizardFieldPossibleValueCategoryService;

/**
 * Local interface of the custom wizard field possible value category service, with the methods used by other implementation classes.
 */
public interface CustomWizardFieldPossibleValueCategoryServiceLocal extends BaseCustomFieldPossibleValueCategoryServiceLocal<CustomWizardField, CustomWizardFieldPossibleValueCategory, CustomWizardFieldPossibleValue>, CustomWizardFieldPossibleValueCategoryService {

}
