/*
 * Change-log handler for possible values of record custom fields, built on the generic possible
 * value log handler. It fixes the entity class and log type, and shows a value's log only to
 * callers allowed to read that value.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.users.RecordCustomFieldPossibleValue;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueEntityLogHandlerImpl;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.security.users.RecordCustomFieldPossibleValueServiceSecurity;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class RecordCustomFieldPossibleValueEntityLogHandlerImpl extends BaseCustomFieldPossibleValueEntityLogHandlerImpl<RecordCustomFieldPossibleValue> {

    @Autowired
    @Lazy
    private RecordCustomFieldPossibleValueServiceSecurity recordCustomFieldPossibleValueServiceSecurity;

    @Override
    public Class<RecordCustomFieldPossibleValue> getEntityClass() {
        return RecordCustomFieldPossibleValue.class;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.RECORD_CUSTOM_FIELD_POSSIBLE_VALUE;
    }

    @Override
    protected RecordCustomFieldPossibleValue getEntityToViewLog(final long id) {
        RecordCustomFieldPossibleValue value = find(RecordCustomFieldPossibleValue.class, id);
        // Gives null instead of the value when READ is not permitted for it through the possible
        // value security service.
        return recordCustomFieldPossibleValueServiceSecurity.canPerformOperation(value, CRUDOperation.READ) ? value : null;
    }
}
