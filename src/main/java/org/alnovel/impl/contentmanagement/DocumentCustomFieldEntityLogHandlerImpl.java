/*
 * Entity log handler for document custom fields. It ties the DocumentCustomField class to its log
 * type and leaves the document property out of the logged descriptor. Log queries for a field also
 * cover its possible value logs, and a field's log is shown only when the current user may read
 * that field.
 */
package org.alnovel.impl.contentmanagement;

import java.util.Set;

import org.alnovel.entities.contentmanagement.DocumentCustomField;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.system.BaseCustomFieldEntityLogHandlerImpl;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.contentmanagement.documentfields.DocumentCustomFieldDTO;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.system.entitylogs.EntityPropertyLogQuery;
import org.alnovel.security.contentmanagement.DocumentCustomFieldServiceSecurity;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class DocumentCustomFieldEntityLogHandlerImpl extends BaseCustomFieldEntityLogHandlerImpl<DocumentCustomField, DocumentCustomFieldDTO> {

    @Autowired
    @Lazy
    private DocumentCustomFieldServiceSecurity documentCustomFieldServiceSecurity;

    @Override
    public Class<DocumentCustomField> getEntityClass() {
        return DocumentCustomField.class;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.DOCUMENT_CUSTOM_FIELD;
    }

    @Override
    public EntityLogDescriptor<DocumentCustomFieldDTO> resolveLogDescriptor(final DocumentCustomField entity) {
        return super.resolveLogDescriptor(entity).ignore(DocumentCustomFieldDTO.DOCUMENT);
    }

    /**
     * Leaves the query and criteria unchanged and returns true together with the possible value
     * log type, so those logs are included with the field's own.
     */
    @Override
    protected Pair<Boolean, Set<EntityLogType>> doApplyLogFilters(final DBQuery<?> query, final long entityId, final EntityPropertyLogQuery criteria) {
        return new Pair<>(true, CollectionHelper.asSet(EntityLogType.DOCUMENT_CUSTOM_FIELD_POSSIBLE_VALUE));
    }

    /**
     * Returns null when the READ permission check fails for the found field.
     */
    @Override
    protected DocumentCustomField getEntityToViewLog(final long id) {
        final DocumentCustomField field = find(DocumentCustomField.class, id);
        if (documentCustomFieldServiceSecurity.canPerformOperation(field, CRUDOperation.READ)) {
            return field;
        }
        return null;
    }

    @Override
    protected Class<DocumentCustomFieldDTO> resolveDtoType(final DocumentCustomField entity) {
        return DocumentCustomFieldDTO.class;
    }
}
