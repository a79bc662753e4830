/*
 * Connects user custom fields to the entity log machinery inherited from the base custom-field log
 * handler. It reports the entity class and log type, and extends the inherited log descriptor with
 * four user-specific properties. Before a log is shown, the field is loaded and passed through a
 * READ permission check. The filter hook ignores its arguments and always returns true paired with
 * the possible-value log type.
 */
package org.alnovel.impl.users;

import java.util.Set;

import org.alnovel.entities.users.UserCustomField;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.system.BaseCustomFieldEntityLogHandlerImpl;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.system.entitylogs.EntityPropertyLogQuery;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.fields.UserCustomFieldDTO;
import org.alnovel.security.users.UserCustomFieldServiceSecurity;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class UserCustomFieldEntityLogHandlerImpl extends BaseCustomFieldEntityLogHandlerImpl<UserCustomField, UserCustomFieldDTO> {

    /**
     * Injected lazily, so a proxy is assigned now and the security bean itself is resolved on
     * first use.
     */
    @Autowired
    @Lazy
    private UserCustomFieldServiceSecurity userCustomFieldServiceSecurity;
    
    @Override
    public Class<UserCustomField> getEntityClass() {
        return UserCustomField.class;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.USER_CUSTOM_FIELD;
    }

    @Override
    public EntityLogDescriptor<UserCustomFieldDTO> resolveLogDescriptor(UserCustomField entity) {
        // The four properties are chained onto the descriptor built by the superclass, each
        // pairing a DTO property with its message key.
        return super.resolveLogDescriptor(entity)
                .property(UserCustomFieldDTO.DEFAULT_VISIBILITY, UsersKeys.Fields.DEFAULT_VISIBILITY)
                .property(UserCustomFieldDTO.INCLUDE_IN_EXPORT, UsersKeys.Fields.INCLUDE_IN_EXPORT)
                .property(UserCustomFieldDTO.OIDC_CLAIM, UsersKeys.Fields.OIDC_CLAIM)
                .property(UserCustomFieldDTO.PURGE_VALUES, UsersKeys.Fields.PURGE_VALUES);
    }


    @Override
    protected Pair<Boolean, Set<EntityLogType>> doApplyLogFilters(DBQuery<?> query, long id, EntityPropertyLogQuery logQuery) {
        // The query, id and log query are not consulted, so every call yields the same pair: true
        // and a set holding only USER_CUSTOM_FIELD_POSSIBLE_VALUE.
        return new Pair<>(true, CollectionHelper.asSet(EntityLogType.USER_CUSTOM_FIELD_POSSIBLE_VALUE));
    }

    @Override
    protected UserCustomField getEntityToViewLog(long entityId) {
        UserCustomField entity = find(UserCustomField.class, entityId);
        // A denied READ check returns null instead of the entity.
        return userCustomFieldServiceSecurity.canPerformOperation(entity, CRUDOperation.READ) ? entity : null;
    }

    @Override
    protected Class<UserCustomFieldDTO> resolveDtoType(UserCustomField entity) {
        return UserCustomFieldDTO.class;
    }
}
