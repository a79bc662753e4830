/*
 * Provides entity-log handling for contact custom fields, registered under CONTACT_CUSTOM_FIELD.
 * It extends the base custom-field log descriptor with two contact-only list and search
 * properties. Log filters also pull in the possible-value log type, so value changes show up with
 * the field's history. A field's log is exposed only when the security layer grants READ on it.
 */
package org.alnovel.impl.users;

import java.util.Set;

import org.alnovel.entities.users.ContactCustomField;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.system.BaseCustomFieldEntityLogHandlerImpl;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.system.entitylogs.EntityPropertyLogQuery;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.contacts.ContactCustomFieldDTO;
import org.alnovel.security.users.ContactCustomFieldServiceSecurity;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class ContactCustomFieldEntityLogHandlerImpl extends BaseCustomFieldEntityLogHandlerImpl<ContactCustomField, ContactCustomFieldDTO> {

    /**
     * Resolved lazily, on first use, rather than when this component is created.
     */
    @Autowired
    @Lazy
    private ContactCustomFieldServiceSecurity contactCustomFieldServiceSecurity;

    @Override
    public Class<ContactCustomField> getEntityClass() {
        return ContactCustomField.class;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.CONTACT_CUSTOM_FIELD;
    }

    @SuppressWarnings("unchecked")
    @Override
    public EntityLogDescriptor<ContactCustomFieldDTO> resolveLogDescriptor(final ContactCustomField field) {
        // Adds the contact-only flags, each labelled by its UsersKeys message key, on top of the
        // base custom-field properties.
        return super.resolveLogDescriptor(field)
                .property(ContactCustomFieldDTO.SHOW_IN_LIST, UsersKeys.ContactFields.SHOW_IN_LIST)
                .property(ContactCustomFieldDTO.SHOW_IN_SEARCH, UsersKeys.ContactFields.SHOW_IN_SEARCH);
    }

    @Override
    protected Pair<Boolean, Set<EntityLogType>> doApplyLogFilters(final DBQuery<?> query, final long id, final EntityPropertyLogQuery logQuery) {
        // Always returns true paired with the possible-value log type, whatever the query, id or
        // filter values.
        return new Pair<Boolean, Set<EntityLogType>>(true, CollectionHelper.asSet(EntityLogType.CONTACT_CUSTOM_FIELD_POSSIBLE_VALUE));
    }

    @Override
    protected ContactCustomField getEntityToViewLog(final long id) {
        final ContactCustomField field = find(ContactCustomField.class, id);
        // When READ is denied, null is returned instead of the field.
        if (contactCustomFieldServiceSecurity.canPerformOperation(field, CRUDOperation.READ)) {
            return field;
        } else {
            return null;
        }
    }

    @Override
    protected Class<ContactCustomFieldDTO> resolveDtoType(final ContactCustomField field) {
        return ContactCustomFieldDTO.class;
    }

}
