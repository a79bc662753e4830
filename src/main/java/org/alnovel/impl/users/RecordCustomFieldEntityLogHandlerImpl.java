/*
 * Builds the change-log view for record custom fields on top of the generic custom field log
 * handler. The descriptor adds the column span and the list and search visibility flags to the
 * logged properties, and leaves the record type out. Reading a field's log requires READ
 * permission through the record custom field security service. The log filters always bring in
 * logs of the field's possible values as well.
 */
package org.alnovel.impl.users;

import java.util.Set;

import org.alnovel.entities.users.RecordCustomField;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.system.BaseCustomFieldEntityLogHandlerImpl;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.system.entitylogs.EntityPropertyLogQuery;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.recordfields.RecordCustomFieldDTO;
import org.alnovel.security.users.RecordCustomFieldServiceSecurity;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class RecordCustomFieldEntityLogHandlerImpl extends BaseCustomFieldEntityLogHandlerImpl<RecordCustomField, RecordCustomFieldDTO> {

    @Autowired
    @Lazy
    private RecordCustomFieldServiceSecurity recordCustomFieldServiceSecurity;

    @Override
    public Class<RecordCustomField> getEntityClass() {
        return RecordCustomField.class;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.RECORD_CUSTOM_FIELD;
    }

    @Override
    public EntityLogDescriptor<RecordCustomFieldDTO> resolveLogDescriptor(final RecordCustomField entity) {
        // The inherited descriptor is extended in place: three properties are added, each with its
        // message key, and the record type is left out of the log.
        return super.resolveLogDescriptor(entity)
                .property(RecordCustomFieldDTO.COLSPAN, UsersKeys.RecordFields.COLSPAN)
                .property(RecordCustomFieldDTO.SHOW_IN_LIST, UsersKeys.RecordFields.SHOW_IN_LIST)
                .property(RecordCustomFieldDTO.SHOW_IN_SEARCH, UsersKeys.RecordFields.SHOW_IN_SEARCH)
                .ignore(RecordCustomFieldDTO.RECORD_TYPE);
    }

    @Override
    protected Pair<Boolean, Set<EntityLogType>> doApplyLogFilters(final DBQuery<?> query, final long entityId, final EntityPropertyLogQuery logQuery) {
        // Always true together with a one-element set of RECORD_CUSTOM_FIELD_POSSIBLE_VALUE,
        // whatever the query, entity id or log query.
        return new Pair<Boolean, Set<EntityLogType>>(true, CollectionHelper.asSet(EntityLogType.RECORD_CUSTOM_FIELD_POSSIBLE_VALUE));
    }

    @Override
    protected RecordCustomField getEntityToViewLog(final long id) {
        RecordCustomField field = find(RecordCustomField.class, id);
        // Gives null instead of the field when the caller may not READ it, so permission is
        // checked per field and not only per type.
        return recordCustomFieldServiceSecurity.canPerformOperation(field, CRUDOperation.READ) ? field : null;
    }

    @Override
    protected Class<RecordCustomFieldDTO> resolveDtoType(final RecordCustomField entity) {
        return RecordCustomFieldDTO.class;
    }

}
