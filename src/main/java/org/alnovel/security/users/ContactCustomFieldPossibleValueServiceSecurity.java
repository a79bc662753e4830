package org.alnovel.security.users;

import org.alnovel.entities.users.ContactCustomField;
import org.alnovel.entities.users.ContactCustomFieldPossibleValue;
import org.alnovel.entities.users.ContactCustomFieldPossibleValueCategory;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueServiceLocal;
import org.alnovel.impl.users.ContactCustomFieldPossibleValueServiceLocal;
import org.alnovel.security.Security;
import org.alnovel.security.system.BaseCustomFieldPossibleValueServiceSecurity;
import org.alnovel.security.system.BaseCustomFieldServiceSecurity;
import org.alnovel.services.users.ContactCustomFieldPossibleValueService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Security wrapper for possible values of contact custom fields. It shares the generic logic used by other
 * custom field kinds and only binds the contact custom fields types.
 */
@Security
public class ContactCustomFieldPossibleValueServiceSecurity
        extends
        BaseCustomFieldPossibleValueServiceSecurity<ContactCustomField, ContactCustomFieldPossibleValueCategory, ContactCustomFieldPossibleValue>
        implements ContactCustomFieldPossibleValueService {

    @Autowired
    private ContactCustomFieldServiceSecurity contactCustomFieldServiceSecurity;
    @Autowired
    private ContactCustomFieldPossibleValueServiceLocal contactCustomFieldPossibleValueService;

    public ContactCustomFieldPossibleValueServiceSecurity() {
        super(ContactCustomFieldPossibleValue.class);
    }

    /**
     * Access to a possible value comes from the owning field's security.
     */
    @Override
    protected BaseCustomFieldServiceSecurity<?, ContactCustomField, ContactCustomFieldPossibleValueCategory, ContactCustomFieldPossibleValue, ?, ?> getCustomFieldServiceSecurity() {
        return contactCustomFieldServiceSecurity;
    }

    @Override
    protected BaseCustomFieldPossibleValueServiceLocal<ContactCustomField, ContactCustomFieldPossibleValueCategory, ContactCustomFieldPossibleValue> getImplementation() {
        return contactCustomFieldPossibleValueService;
    }

}
