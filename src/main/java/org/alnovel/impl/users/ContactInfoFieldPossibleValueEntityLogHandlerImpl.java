/*
 * Entity log handler for contact info field possible values. It binds the entity class and log
 * type used by the shared possible-value handler, and exposes an entity's logs only when the
 * caller may read that value.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.users.ContactInfoFieldPossibleValue;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueEntityLogHandlerImpl;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.security.users.ContactInfoFieldPossibleValueServiceSecurity;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class ContactInfoFieldPossibleValueEntityLogHandlerImpl extends BaseCustomFieldPossibleValueEntityLogHandlerImpl<ContactInfoFieldPossibleValue> {

    /**
     * A lazy proxy, so the security bean is looked up when it is first called.
     */
    @Lazy
    @Autowired
    private ContactInfoFieldPossibleValueServiceSecurity contactInfoFieldPossibleValueServiceSecurity;

    @Override
    public Class<ContactInfoFieldPossibleValue> getEntityClass() {
        return ContactInfoFieldPossibleValue.class;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.CONTACT_INFO_FIELD_POSSIBLE_VALUE;
    }

    @Override
    protected ContactInfoFieldPossibleValue getEntityToViewLog(long id) {
        final ContactInfoFieldPossibleValue entity = find(ContactInfoFieldPossibleValue.class, id);
        // Returns null instead of the found value when READ is denied, so its log is withheld.
        if (contactInfoFieldPossibleValueServiceSecurity.canPerformOperation(entity, CRUDOperation.READ)) {
            return entity;
        }
        return null;
    }

}
