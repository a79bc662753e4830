package org.alnovel.impl.system;

import org.alnovel.entities.system.CustomWizardField;
import org.alnovel.entities.system.CustomWizardFieldPossibleValue;
import org.alnovel.entities.system.CustomWizardFieldPossibleValueCategory;
import org.alnovel.services.system.CustomWizardFieldPossibleValueService;

/**
 * Local interface of the custom wizard field possible value service, with the methods used by other implementation classes.
 */
public interface CustomWizardFieldPossibleValueServiceLocal extends BaseCustomFieldPossibleValueServiceLocal<CustomWizardField, CustomWizardFieldPossibleValueCategory, CustomWizardFieldPossibleValue>, CustomWizardFieldPossibleValueService {

    boolean showDefaultOnSearch();

}
