/*
 * Puts access checks in front of the possible values of wizard fields. It binds the generic base
 * class to wizard types by supplying the entity class, the wizard field security bean and the
 * local value service that getImplementation returns.
 */
package org.alnovel.security.system;

import org.alnovel.entities.system.CustomWizardField;
import org.alnovel.entities.system.CustomWizardFieldPossibleValue;
import org.alnovel.entities.system.CustomWizardFieldPossibleValueCategory;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueServiceLocal;
import org.alnovel.impl.system.CustomWizardFieldPossibleValueServiceLocal;
import org.alnovel.security.Security;
import org.alnovel.services.system.CustomWizardFieldPossibleValueService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class CustomWizardFieldPossibleValueServiceSecurity
        extends
        BaseCustomFieldPossibleValueServiceSecurity<CustomWizardField, CustomWizardFieldPossibleValueCategory, CustomWizardFieldPossibleValue>
        implements CustomWizardFieldPossibleValueService {

    /**
     * Handed to the base through getCustomFieldServiceSecurity, so possible values follow the same
     * wizard field rules, and through them the owning wizard's access.
     */
    @Autowired
    private CustomWizardFieldServiceSecurity customWizardFieldServiceSecurity;
    @Autowired
    private CustomWizardFieldPossibleValueServiceLocal customWizardFieldPossibleValueService;

    public CustomWizardFieldPossibleValueServiceSecurity() {
        // The concrete entity class is passed in because the base cannot recover it from erased
        // type arguments.
        super(CustomWizardFieldPossibleValue.class);
    }

    @Override
    protected BaseCustomFieldServiceSecurity<?, CustomWizardField, CustomWizardFieldPossibleValueCategory, CustomWizardFieldPossibleValue, ?, ?> getCustomFieldServiceSecurity() {
        return customWizardFieldServiceSecurity;
    }

    @Override
    protected BaseCustomFieldPossibleValueServiceLocal<CustomWizardField, CustomWizardFieldPossibleValueCategory, CustomWizardFieldPossibleValue> getImplementation() {
        return customWizardFieldPossibleValueService;
    }

}
