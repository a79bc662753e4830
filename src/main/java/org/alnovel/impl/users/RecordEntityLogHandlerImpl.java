/*
 * Provides the entity-log settings for records, both system and user records. When logs are
 * viewed, the query is narrowed to entries that are not tied to a custom field or that belong to a
 * custom field the viewer may see. When changes are logged, the descriptor leaves out audit and
 * type properties and covers only the custom fields allowed for creating or editing. The record's
 * class or nature decides which field lookup and which DTO class are used. Reading a record's log
 * requires READ permission on that record.
 */
package org.alnovel.impl.users;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Record;
import org.alnovel.entities.users.RecordCustomField;
import org.alnovel.entities.users.SystemRecord;
import org.alnovel.entities.users.SystemRecordType;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserRecord;
import org.alnovel.entities.users.UserRecordType;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.system.BaseEntityLogHandlerImpl;
import org.alnovel.impl.system.CustomFieldValueHandler;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.system.entitylogs.EntityPropertyLogQuery;
import org.alnovel.model.users.recordfields.RecordFieldAction;
import org.alnovel.model.users.records.RecordDTO;
import org.alnovel.model.users.records.SystemRecordDTO;
import org.alnovel.model.users.records.UserRecordDTO;
import org.alnovel.model.users.recordtypes.RecordTypeNature;
import org.alnovel.security.users.RecordServiceSecurity;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class RecordEntityLogHandlerImpl extends BaseEntityLogHandlerImpl<Record, RecordDTO> {

    @Autowired
    @Lazy
    private CustomFieldValueHandler customFieldValueHandler;

    @Autowired
    @Lazy
    private RecordFieldHandler recordFieldHandler;

    @Autowired
    @Lazy
    private RecordServiceSecurity recordServiceSecurity;

    @Override
    protected Pair<Boolean, Set<EntityLogType>> doApplyLogFilters(final DBQuery<?> query, final long recordId, final EntityPropertyLogQuery logQuery) {
        // The visible custom fields depend on the record's kind. User records resolve fields by
        // type and owning user, and system records by type alone.
        Record record = find(Record.class, recordId);
        List<RecordCustomField> visibleFields = Collections.emptyList();
        if (record instanceof UserRecord) {
            UserRecord userRecord = (UserRecord) record;
            final UserRecordType type = userRecord.getType();
            visibleFields = recordFieldHandler.getFieldsByAction(type, userRecord.getUser(), RecordFieldAction.VIEW);

        } else if (record instanceof SystemRecord) {
            SystemRecordType type = (SystemRecordType) record.getType();
            visibleFields = recordFieldHandler.getSystemFieldsByAction(type, RecordFieldAction.VIEW);
        }

        if (visibleFields.isEmpty()) {
            // With no visible custom fields, only log entries not tied to a custom field remain.
            query.where($.customFieldId.isNull());

        } else {
            // Entries not tied to a custom field are always kept, and custom-field entries are
            // kept only for field ids visible to the viewer.
            query.where($.customFieldId.isNull().or($.customFieldId.in(SimpleEntity.getUniqueIds(visibleFields))));
        }
        return null;
    }

    @Override
    public Class<Record> getEntityClass() {
        return Record.class;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.RECORD;
    }

    @Override
    public EntityLogDescriptor<? extends RecordDTO> resolveLogDescriptor(Record record) {
        // Audit and type properties, and the raw custom values, are left out of the tracked
        // properties. Custom fields are added one by one below.
        EntityLogDescriptor<RecordDTO> log = new EntityLogDescriptor<RecordDTO>(resolveDTOType(record))
                .ignore(RecordDTO.TYPE)
                .ignore(RecordDTO.CREATED_BY)
                .ignore(RecordDTO.CREATION_DATE)
                .ignore(RecordDTO.LAST_MODIFIED_DATE)
                .ignore(RecordDTO.MODIFIED_BY)
                .ignore(RecordDTO.CUSTOM_VALUES);

        // A transient record is being created, so fields allowed on creation are tracked.
        // Otherwise the fields allowed on edit are used.
        RecordFieldAction action = record.isTransient() ? RecordFieldAction.CREATE : RecordFieldAction.EDIT;
        List<RecordCustomField> fields = Collections.emptyList();
        if (record instanceof SystemRecord) {
            SystemRecordType type = (SystemRecordType) record.getType();
            fields = recordFieldHandler.getSystemFieldsByAction(type, action);
        } else if (record instanceof UserRecord) {
            UserRecord userRecord = (UserRecord) record;
            UserRecordType type = userRecord.getType();
            User user = userRecord.getUser();
            fields = recordFieldHandler.getFieldsByAction(type, user, action);
            // The owning user is also left out of the tracked properties for user records.
            log.cast().ignore(UserRecordDTO.USER);
        }
        log.customFields(fields, customFieldValueHandler);

        return log;
    }

    @Override
    protected Record getEntityToViewLog(long entityId) {
        Record record = find(Record.class, entityId);
        // Returns null when the current caller may not read the record.
        if (recordServiceSecurity.canPerformOperation(record, CRUDOperation.READ)) {
            return record;
        }
        return null;
    }

    @Override
    public BasicUser getRelatedUser(Record entity) {
        // Only user-nature records have a related user. Any other record gives null.
        return entity.getNature() == RecordTypeNature.USER ? ((UserRecord) entity).getUser() : null;
    }

    private Class<? extends RecordDTO> resolveDTOType(Record record) {
        // Any nature other than SYSTEM maps to the user record DTO.
        return record.getNature() == RecordTypeNature.SYSTEM ? SystemRecordDTO.class : UserRecordDTO.class;
    }

}
