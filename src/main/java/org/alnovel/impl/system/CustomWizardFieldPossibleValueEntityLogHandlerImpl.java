/*
 * Supplies entity log handling for possible values of custom wizard fields, reusing the base
 * possible value log handler for everything except type identity and read access. The handler
 * reports its entity class and log type. When a log is to be viewed, it loads the value by id and
 * hands it back only if the security service allows a READ on it.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.system.CustomWizardFieldPossibleValue;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.security.system.CustomWizardFieldPossibleValueServiceSecurity;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class CustomWizardFieldPossibleValueEntityLogHandlerImpl extends BaseCustomFieldPossibleValueEntityLogHandlerImpl<CustomWizardFieldPossibleValue> {

    /**
     * Injected lazily, so the security bean is resolved on first use rather than when this
     * component is created.
     */
    @Autowired
    @Lazy
    private CustomWizardFieldPossibleValueServiceSecurity customWizardFieldPossibleValueServiceSecurity;

    @Override
    public Class<CustomWizardFieldPossibleValue> getEntityClass() {
        return CustomWizardFieldPossibleValue.class;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.CUSTOM_WIZARD_FIELD_POSSIBLE_VALUE;
    }

    @Override
    protected CustomWizardFieldPossibleValue getEntityToViewLog(long id) {
        // The lookup result is passed straight to the permission check, and null is returned
        // whenever READ is refused, so callers get either a readable entity or nothing.
        CustomWizardFieldPossibleValue c = find(CustomWizardFieldPossibleValue.class, id);
        if (customWizardFieldPossibleValueServiceSecurity.canPerformOperation(c, CRUDOperation.READ)) {
            return c;
        } else {
            return null;
        }
    }

}
