/*
 * Provides entity-log handling for possible values of contact custom fields, registered under
 * CONTACT_CUSTOM_FIELD_POSSIBLE_VALUE. Most log behavior comes from the generic possible-value
 * base handler. This class supplies the entity class and log type, and a lookup that exposes a
 * value's log only when the security layer grants READ on that value.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.users.ContactCustomFieldPossibleValue;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueEntityLogHandlerImpl;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.security.users.ContactCustomFieldPossibleValueServiceSecurity;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class ContactCustomFieldPossibleValueEntityLogHandlerImpl extends BaseCustomFieldPossibleValueEntityLogHandlerImpl<ContactCustomFieldPossibleValue> {

    /**
     * Resolved lazily, on first use, rather than when this handler is created.
     */
    @Autowired
    @Lazy
    private ContactCustomFieldPossibleValueServiceSecurity contactCustomFieldPossibleValueServiceSecurity;

    @Override
    public Class<ContactCustomFieldPossibleValue> getEntityClass() {
        return ContactCustomFieldPossibleValue.class;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.CONTACT_CUSTOM_FIELD_POSSIBLE_VALUE;
    }

    @Override
    protected ContactCustomFieldPossibleValue getEntityToViewLog(final long id) {
        final ContactCustomFieldPossibleValue value = find(ContactCustomFieldPossibleValue.class, id);
        // When READ is denied, null is returned instead of the value.
        if (contactCustomFieldPossibleValueServiceSecurity.canPerformOperation(value, CRUDOperation.READ)) {
            return value;
        } else {
            return null;
        }
    }

}
