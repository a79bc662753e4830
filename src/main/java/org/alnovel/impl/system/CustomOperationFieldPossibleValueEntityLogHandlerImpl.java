/*
 * Handles entity logs for the possible values of custom operation fields. It names the entity
 * class and the log type. When a log is requested by id, it loads the value and returns it only if
 * the caller may read it; otherwise it returns null.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.system.CustomOperationFieldPossibleValue;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.security.system.CustomOperationFieldPossibleValueServiceSecurity;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class CustomOperationFieldPossibleValueEntityLogHandlerImpl extends BaseCustomFieldPossibleValueEntityLogHandlerImpl<CustomOperationFieldPossibleValue> {
    @Autowired
    @Lazy
    private CustomOperationFieldPossibleValueServiceSecurity customOperationFieldPossibleValueServiceSecurity;

    @Override
    public Class<CustomOperationFieldPossibleValue> getEntityClass() {
        return CustomOperationFieldPossibleValue.class;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.CUSTOM_OPERATION_FIELD_POSSIBLE_VALUE;
    }

    @Override
    protected CustomOperationFieldPossibleValue getEntityToViewLog(final long id) {
        CustomOperationFieldPossibleValue value = find(CustomOperationFieldPossibleValue.class, id);
        // The READ decision is delegated to the service security bean, and a null result is how
        // this method refuses the log.
        if (customOperationFieldPossibleValueServiceSecurity.canPerformOperation(value, CRUDOperation.READ)) {
            return value;
        } else {
            return null;
        }
    }

}
