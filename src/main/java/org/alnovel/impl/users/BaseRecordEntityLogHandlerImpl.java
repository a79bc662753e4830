/*
 * Describes how Record entities of a given subtype appear in the entity change log. Each log is
 * tied to the record's type. Type, creator and creation date are mapped to display keys, while
 * modification data and custom values are ignored. A record's log can be viewed only when the
 * record security layer allows READ on it.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.users.Record;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.system.BaseEntityLogHandlerImpl;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.Property;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.records.RecordDTO;
import org.alnovel.security.users.RecordServiceSecurity;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public abstract class BaseRecordEntityLogHandlerImpl<R extends Record, DTO extends RecordDTO> extends BaseEntityLogHandlerImpl<R, DTO> {
    /**
     * Injected as a lazy proxy, so the security bean is resolved on first use rather than when
     * this handler is created.
     */
    @Autowired
    @Lazy
    private RecordServiceSecurity recordServiceSecurity;

    /**
     * Groups log entries under the id of the record's type, not the record itself.
     */
    @Override
    public Long getRelatedEntityId(Record entity) {
        return entity.getType().getId();
    }

    @Override
    public EntityLogDescriptor<DTO> resolveLogDescriptor(R entity) {
        return new EntityLogDescriptor<DTO>(resolveDtoType())
                .property((Property) RecordDTO.TYPE, UsersKeys.Records.TYPE)
                .property((Property) RecordDTO.CREATED_BY, UsersKeys.Records.CREATED_BY)
                .property((Property) RecordDTO.CREATION_DATE, UsersKeys.Records.CREATION_DATE)
                .ignore((Property) RecordDTO.LAST_MODIFIED_DATE)
                .ignore((Property) RecordDTO.MODIFIED_BY)
                .ignore(RecordDTO.CUSTOM_VALUES);
    }

    protected abstract Class<DTO> resolveDtoType();

    /**
     * Returns null when the current user may not read the record, hiding its log rather than
     * throwing.
     */
    @Override
    protected R getEntityToViewLog(long id) {
        final Record record = find(getEntityClass(), id);
        // Check if user is able to view the record
        if (recordServiceSecurity.canPerformOperation(record, CRUDOperation.READ)) {
            return (R) record;
        }
        return null;
    }
}
