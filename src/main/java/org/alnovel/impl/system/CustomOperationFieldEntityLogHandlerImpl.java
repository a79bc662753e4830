/*
 * Entity log handler for custom operation fields, extending the shared custom-field log handler
 * with its entity class, log type and DTO type. It adds the scan and read-only-in-form properties
 * to the inherited descriptor and excludes the owning custom operation from it. Log queries also
 * take in possible-value logs, and viewing a field's log requires READ permission on that field.
 */
package org.alnovel.impl.system;

import java.util.Set;

import org.alnovel.entities.system.CustomOperationField;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.system.entitylogs.EntityPropertyLogQuery;
import org.alnovel.model.system.operationfields.CustomOperationFieldDTO;
import org.alnovel.security.system.CustomOperationFieldServiceSecurity;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class CustomOperationFieldEntityLogHandlerImpl extends BaseCustomFieldEntityLogHandlerImpl<CustomOperationField, CustomOperationFieldDTO> {

    @Autowired
    @Lazy
    private CustomOperationFieldServiceSecurity customOperationFieldServiceSecurity;

    @Override
    public Class<CustomOperationField> getEntityClass() {
        return CustomOperationField.class;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.CUSTOM_OPERATION_FIELD;
    }

    @Override
    public EntityLogDescriptor<CustomOperationFieldDTO> resolveLogDescriptor(CustomOperationField entity) {
        // Starts from the base custom-field descriptor, so only the properties specific to
        // operation fields are added here.
        return super.resolveLogDescriptor(entity).
                property(CustomOperationFieldDTO.PROCESS_AFTER_SCAN, SystemKeys.Fields.PROCESS_AFTER_SCAN).
                property(CustomOperationFieldDTO.READONLY_IN_FORM, SystemKeys.OperationFields.READONLY_IN_FORM).
                ignore(CustomOperationFieldDTO.CUSTOM_OPERATION);
    }

    /**
     * The query, id and params are not used; the base handler receives the pair of true and the
     * possible-value log type, and it decides how they shape the filter.
     */
    @Override
    protected Pair<Boolean, Set<EntityLogType>> doApplyLogFilters(DBQuery<?> query, long id, EntityPropertyLogQuery params) {
        return new Pair<>(true, CollectionHelper.asSet(EntityLogType.CUSTOM_OPERATION_FIELD_POSSIBLE_VALUE));
    }

    @Override
    protected CustomOperationField getEntityToViewLog(long id) {
        CustomOperationField field = find(CustomOperationField.class, id);
        // Returns the field only when READ is granted, and null otherwise.
        if(customOperationFieldServiceSecurity.canPerformOperation(field, CRUDOperation.READ)) {
            return field;
        }
        return null;
    }

    @Override
    protected Class<CustomOperationFieldDTO> resolveDtoType(CustomOperationField entity) {
        return CustomOperationFieldDTO.class;
    }
}
