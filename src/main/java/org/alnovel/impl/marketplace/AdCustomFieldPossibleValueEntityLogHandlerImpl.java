/*
 * Entity log handler for possible values of ad custom fields. It reports the entity class and log
 * type, and hides a value's log unless its security service allows READ on that entity.
 */
package org.alnovel.impl.marketplace;

import org.alnovel.entities.marketplace.AdCustomFieldPossibleValue;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueEntityLogHandlerImpl;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.security.marketplace.AdCustomFieldPossibleValueServiceSecurity;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class AdCustomFieldPossibleValueEntityLogHandlerImpl
        extends BaseCustomFieldPossibleValueEntityLogHandlerImpl<AdCustomFieldPossibleValue> {

    @Lazy
    @Autowired
    private AdCustomFieldPossibleValueServiceSecurity adCustomFieldPossibleValueServiceSecurity;

    @Override
    public Class<AdCustomFieldPossibleValue> getEntityClass() {
        return AdCustomFieldPossibleValue.class;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.AD_CUSTOM_FIELD_POSSIBLE_VALUE;
    }

    @Override
    protected AdCustomFieldPossibleValue getEntityToViewLog(final long id) {
        // The entity is looked up first and then checked. A null return means the log may not be
        // viewed.
        final AdCustomFieldPossibleValue entity = find(AdCustomFieldPossibleValue.class, id);

        final AdCustomFieldPossibleValueServiceSecurity security = adCustomFieldPossibleValueServiceSecurity;
        if (security.canPerformOperation(entity, CRUDOperation.READ)) {
            return entity;
        } else {
            return null;
        }
    }
}
