/*
 * Entity log handler for system records that ties each log to the record's system type and hides
 * custom field changes the viewer may not see. A log is viewable when the base allows it or when
 * its related type is among the visible system types. Log queries keep plain property changes plus
 * changes to viewable custom fields. The descriptor tracks the custom fields the viewer may create
 * or edit.
 */
package org.alnovel.impl.users;

import java.util.List;
import java.util.Set;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.system.EntityLog;
import org.alnovel.entities.users.Record;
import org.alnovel.entities.users.SystemRecord;
import org.alnovel.entities.users.SystemRecordType;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.system.CustomFieldValueHandler;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.system.entitylogs.EntityPropertyLogQuery;
import org.alnovel.model.users.recordfields.RecordFieldAction;
import org.alnovel.model.users.records.SystemRecordDTO;
import org.alnovel.security.users.RecordServiceSecurity;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class SystemRecordEntityLogHandlerImpl extends BaseRecordEntityLogHandlerImpl<SystemRecord, SystemRecordDTO> {

    @Autowired
    @Lazy
    private CustomFieldValueHandler customFieldValueHandler;
    @Autowired
    @Lazy
    private RecordFieldHandler recordFieldHandler;
    @Autowired
    @Lazy
    private RecordServiceSecurity recordServiceSecurity;
    @Autowired
    @Lazy
    private RecordTypeServiceLocal recordTypeServiceLocal;

    @Override
    public boolean canViewPropertiesLog(final EntityLog log) {
        if (super.canViewPropertiesLog(log)) {
            return true;
        }
        // The related entity id holds a type id, as returned by getRelatedEntityId below, so it is
        // looked up as a SystemRecordType.
        final SystemRecordType type = find(SystemRecordType.class, log.getRelatedEntityId());
        return recordTypeServiceLocal.listVisibleSystemTypes().contains(type);
    }

    @Override
    public Pair<Boolean, Set<EntityLogType>> doApplyLogFilters(final DBQuery<?> query, final long recordId, final EntityPropertyLogQuery logsQuery) {
        final SystemRecord record = find(SystemRecord.class, recordId);
        final List fields = recordFieldHandler.getSystemFieldsByAction((SystemRecordType) record.getType(), RecordFieldAction.VIEW);
        if (fields.isEmpty()) {
            // With no viewable field, only entries without a custom field remain.
            query.where($.customFieldId.isNull());
        } else {
            // Keeps entries with no custom field or with a viewable one. For example, viewable
            // fields 4 and 7 keep entries with null, 4 or 7 and drop those with 9.
            query.where($.customFieldId.isNull().or($.customFieldId.in(SimpleEntity.uniqueIds(fields))));
        }
        return null;
    }

    @Override
    public Class<SystemRecord> getEntityClass() {
        return SystemRecord.class;
    }

    @Override
    public Long getRelatedEntityId(final Record e) {
        // Returns the type id, not the record id, which is what canViewPropertiesLog reads back
        // from a log.
        return e.getType().getId();
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.SYSTEM_RECORD;
    }

    @Override
    public EntityLogDescriptor<SystemRecordDTO> resolveLogDescriptor(final SystemRecord entity) {
        final EntityLogDescriptor<SystemRecordDTO> descriptor = super.resolveLogDescriptor(entity);
        // A transient record is not stored yet, so the create rights decide which custom fields
        // are logged; a stored record uses the edit rights.
        final RecordFieldAction action = entity.isTransient() ? RecordFieldAction.CREATE : RecordFieldAction.EDIT;
        descriptor.customFields(recordFieldHandler.getSystemFieldsByAction((SystemRecordType) entity.getType(), action), customFieldValueHandler);
        return descriptor;
    }

    @Override
    protected Class<SystemRecordDTO> resolveDtoType() {
        return SystemRecordDTO.class;
    }
}
