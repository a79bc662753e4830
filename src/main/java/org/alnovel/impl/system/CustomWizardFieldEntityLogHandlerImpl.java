/*
 * Describes wizard-field change logs on top of the shared custom-field descriptor, adding the
 * process-after-scan property and hiding the wizard reference. It also pulls in the logs of the
 * field's possible values, and allows viewing only when the current user may read the field.
 */
package org.alnovel.impl.system;

import java.util.Set;

import org.alnovel.entities.system.CustomWizardField;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.system.entitylogs.EntityPropertyLogQuery;
import org.alnovel.model.system.wizardfields.CustomWizardFieldDTO;
import org.alnovel.security.system.CustomWizardFieldServiceSecurity;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class CustomWizardFieldEntityLogHandlerImpl extends BaseCustomFieldEntityLogHandlerImpl<CustomWizardField, CustomWizardFieldDTO> {

    @Autowired
    @Lazy
    private CustomWizardFieldServiceSecurity customWizardFieldServiceSecurity;

    @Override
    public Class<CustomWizardField> getEntityClass() {
        return CustomWizardField.class;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.CUSTOM_WIZARD_FIELD;
    }

    @Override
    public EntityLogDescriptor<CustomWizardFieldDTO> resolveLogDescriptor(CustomWizardField log) {
        // The wizard reference is ignored, so moving a field between wizards does not appear as a
        // logged property change.
        return super.resolveLogDescriptor(log)
                .property(CustomWizardFieldDTO.PROCESS_AFTER_SCAN, SystemKeys.Fields.PROCESS_AFTER_SCAN)
                .ignore(CustomWizardFieldDTO.WIZARD);
    }

    @Override
    protected Pair<Boolean, Set<EntityLogType>> doApplyLogFilters(DBQuery<?> query, long entityId, EntityPropertyLogQuery filters) {
        // The same pair is returned regardless of the query, entity id or filters, with
        // possible-value logs named as the extra log type to include.
        return new Pair<Boolean, Set<EntityLogType>>(true, CollectionHelper.asSet(EntityLogType.CUSTOM_WIZARD_FIELD_POSSIBLE_VALUE));
    }

    @Override
    protected CustomWizardField getEntityToViewLog(long entityId) {
        CustomWizardField field = find(CustomWizardField.class, entityId);
        // Returns null instead of throwing when the user lacks READ permission on the field.
        if (customWizardFieldServiceSecurity.canPerformOperation(field, CRUDOperation.READ)) {
            return field;
        }
        return null;
    }

    @Override
    protected Class<CustomWizardFieldDTO> resolveDtoType(CustomWizardField log) {
        return CustomWizardFieldDTO.class;
    }

}
