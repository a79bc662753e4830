/*
 * Supplies the service for possible values of custom wizard fields by binding the base possible
 * value service to the wizard field types and query root. It turns off showing the default on
 * search. It also registers a network path that reaches a value's network through its field and
 * that field's wizard.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.system.CustomWizardField;
import org.alnovel.entities.system.CustomWizardFieldPossibleValue;
import org.alnovel.entities.system.CustomWizardFieldPossibleValueCategory;
import org.alnovel.entities.system.QCustomWizardFieldPossibleValue;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.springframework.stereotype.Service;

@Service
public class CustomWizardFieldPossibleValueServiceImpl extends
        BaseCustomFieldPossibleValueServiceImpl<CustomWizardField, CustomWizardFieldPossibleValueCategory, CustomWizardFieldPossibleValue, QCustomWizardFieldPossibleValue>
        implements CustomWizardFieldPossibleValueServiceLocal {

    public CustomWizardFieldPossibleValueServiceImpl() {
        super(CustomWizardField.class, CustomWizardFieldPossibleValue.class, QCustomWizardFieldPossibleValue.customWizardFieldPossibleValue);
    }

    /**
     * Always returns false for wizard field values, whatever the base class default is.
     */
    @Override
    public boolean showDefaultOnSearch() {
        return false;
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry paths) {
        // The path goes from value, to field, to wizard, to network, which is the same route the
        // category service registers for its categories.
        paths.register($.field().wizard().network());
    }
}
