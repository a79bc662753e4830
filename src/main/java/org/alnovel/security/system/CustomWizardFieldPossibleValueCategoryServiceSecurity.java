/*
 * Puts access checks in front of the categories of possible values for wizard fields. It is a thin
 * binding of the generic base class to wizard types: it gives the base the concrete entity class,
 * the wizard field security bean and the local category service that its getImplementation
 * returns.
 */
package org.alnovel.security.system;

import org.alnovel.entities.system.CustomWizardField;
import org.alnovel.entities.system.CustomWizardFieldPossibleValue;
import org.alnovel.entities.system.CustomWizardFieldPossibleValueCategory;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueCategoryServiceLocal;
import org.alnovel.impl.system.CustomWizardFieldPossibleValueCategoryServiceLocal;
import org.alnovel.security.Security;
import org.alnovel.services.system.CustomWizardFieldPossibleValueCategoryService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class CustomWizardFieldPossibleValueCategoryServiceSecurity
        extends
        BaseCustomFieldPossibleValueCategoryServiceSecurity<CustomWizardField, CustomWizardFieldPossibleValueCategory, CustomWizardFieldPossibleValue>
        implements CustomWizardFieldPossibleValueCategoryService {

    /**
     * Returned by getCustomFieldServiceSecurity, so any decision the base makes through this bean
     * follows the wizard field rules, which defer to the field's wizard.
     */
    @Autowired
    private CustomWizardFieldServiceSecurity customWizardFieldServiceSecurity;
    @Autowired
    private CustomWizardFieldPossibleValueCategoryServiceLocal customWizardFieldPossibleValueCategoryService;

    public CustomWizardFieldPossibleValueCategoryServiceSecurity() {
        // Generic type arguments are erased at run time, so the concrete entity class is handed to
        // the base explicitly.
        super(CustomWizardFieldPossibleValueCategory.class);
    }

    @Override
    protected BaseCustomFieldServiceSecurity<?, CustomWizardField, CustomWizardFieldPossibleValueCategory, CustomWizardFieldPossibleValue, ?, ?> getCustomFieldServiceSecurity() {
        return customWizardFieldServiceSecurity;
    }

    /**
     * The field's wizard-specific type is narrower than the declared return type, so the bean is
     * returned as it is, with no cast.
     */
    @Override
    protected BaseCustomFieldPossibleValueCategoryServiceLocal<CustomWizardField, CustomWizardFieldPossibleValueCategory, CustomWizardFieldPossibleValue> getImplementation() {
        return customWizardFieldPossibleValueCategoryService;
    }

}
