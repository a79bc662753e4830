/*
 * Entity log handler for possible values of document custom fields. It tells the generic handler
 * which entity class and log type it covers. It also decides whether a caller may view a value's
 * logs: the value is loaded by id and handed back only when the security service grants READ on
 * it.
 */
package org.alnovel.impl.contentmanagement;

import org.alnovel.entities.contentmanagement.DocumentCustomFieldPossibleValue;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueEntityLogHandlerImpl;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.security.contentmanagement.DocumentCustomFieldPossibleValueServiceSecurity;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class DocumentCustomFieldPossibleValueEntityLogHandlerImpl extends BaseCustomFieldPossibleValueEntityLogHandlerImpl<DocumentCustomFieldPossibleValue> {
    @Autowired
    @Lazy
    private DocumentCustomFieldPossibleValueServiceSecurity documentCustomFieldPossibleValueServiceSecurity;

    @Override
    public Class<DocumentCustomFieldPossibleValue> getEntityClass() {
        return DocumentCustomFieldPossibleValue.class;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.DOCUMENT_CUSTOM_FIELD_POSSIBLE_VALUE;
    }

    @Override
    protected DocumentCustomFieldPossibleValue getEntityToViewLog(long entityId) {
        DocumentCustomFieldPossibleValue entity = find(DocumentCustomFieldPossibleValue.class, entityId);
        // Returns null when the READ check denies access, so no entity is offered for viewing its
        // logs.
        return documentCustomFieldPossibleValueServiceSecurity.canPerformOperation(entity, CRUDOperation.READ) ? entity : null;
    }
}
