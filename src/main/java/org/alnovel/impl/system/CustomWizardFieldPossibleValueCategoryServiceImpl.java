/*
 * Supplies the category service for possible values of custom wizard fields by binding the shared
 * base category service to the wizard field entity types and their query path. The constructor
 * hands the generic base the field class, the category class and the root query path. Network
 * mappings are declared by registering a path from a category through its field and wizard to the
 * network.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.system.CustomWizardField;
import org.alnovel.entities.system.CustomWizardFieldPossibleValue;
import org.alnovel.entities.system.CustomWizardFieldPossibleValueCategory;
import org.alnovel.entities.system.QCustomWizardFieldPossibleValueCategory;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.springframework.stereotype.Service;

@Service
public class CustomWizardFieldPossibleValueCategoryServiceImpl extends
        BaseCustomFieldPossibleValueCategoryServiceImpl<CustomWizardField, CustomWizardFieldPossibleValueCategory, CustomWizardFieldPossibleValue, QCustomWizardFieldPossibleValueCategory>
        implements CustomWizardFieldPossibleValueCategoryServiceLocal {

    public CustomWizardFieldPossibleValueCategoryServiceImpl() {
        // The static query root passed here is the same path later used as `$`, so the base class
        // and the mappings below query the same entity.
        super(CustomWizardField.class, CustomWizardFieldPossibleValueCategory.class, QCustomWizardFieldPossibleValueCategory.customWizardFieldPossibleValueCategory);
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry paths) {
        // Follows category, then owning field, then that field's wizard, then its network, so that
        // a category is matched through the wizard of its field.
        paths.register($.field().wizard().network());
    }

}
