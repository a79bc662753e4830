/*
 * Connects user custom field possible values to the entity log machinery inherited from the base
 * possible-value log handler. It reports the entity class and log type. Before a log is shown, it
 * loads the value by id and keeps it only if the READ permission check on that value passes.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.users.UserCustomFieldPossibleValue;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueEntityLogHandlerImpl;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.security.users.UserCustomFieldPossibleValueServiceSecurity;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class UserCustomFieldPossibleValueEntityLogHandlerImpl extends BaseCustomFieldPossibleValueEntityLogHandlerImpl<UserCustomFieldPossibleValue> {

    /**
     * Injected lazily, so a proxy is assigned now and the security bean itself is resolved on
     * first use.
     */
    @Autowired
    @Lazy
    private UserCustomFieldPossibleValueServiceSecurity userCustomFieldPossibleValueServiceSecurity;
    
    @Override
    public Class<UserCustomFieldPossibleValue> getEntityClass() {
        return UserCustomFieldPossibleValue.class;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.USER_CUSTOM_FIELD_POSSIBLE_VALUE;
    }

    @Override
    protected UserCustomFieldPossibleValue getEntityToViewLog(long entityId) {
        UserCustomFieldPossibleValue entity = find(UserCustomFieldPossibleValue.class, entityId);
        // Returns null rather than the entity when the READ check fails.
        return userCustomFieldPossibleValueServiceSecurity.canPerformOperation(entity, CRUDOperation.READ) ? entity : null;
    }

}
