package org.alnovel.security.users;

import org.alnovel.entities.users.ContactInfoField;
import org.alnovel.entities.users.ContactInfoFieldPossibleValue;
import org.alnovel.entities.users.ContactInfoFieldPossibleValueCategory;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueServiceLocal;
import org.alnovel.impl.users.ContactInfoFieldPossibleValueServiceLocal;
import org.alnovel.security.Security;
import org.alnovel.security.system.BaseCustomFieldPossibleValueServiceSecurity;
import org.alnovel.security.system.BaseCustomFieldServiceSecurity;
import org.alnovel.services.users.ContactInfoFieldPossibleValueService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Security wrapper for possible values of additional contact information fields. It shares the generic logic used by other
 * custom field kinds and only binds the additional contact information fields types.
 */
@Security
public class ContactInfoFieldPossibleValueServiceSecurity
        extends
        BaseCustomFieldPossibleValueServiceSecurity<ContactInfoField, ContactInfoFieldPossibleValueCategory, ContactInfoFieldPossibleValue>
        implements ContactInfoFieldPossibleValueService {

    @Autowired
    private ContactInfoFieldServiceSecurity contactInfoFieldServiceSecurity;
    @Autowired
    private ContactInfoFieldPossibleValueServiceLocal contactInfoFieldPossibleValueService;

    public ContactInfoFieldPossibleValueServiceSecurity() {
        super(ContactInfoFieldPossibleValue.class);
    }

    /**
     * Access to a possible value comes from the owning field's security.
     */
    @Override
    protected BaseCustomFieldServiceSecurity<?, ContactInfoField, ContactInfoFieldPossibleValueCategory, ContactInfoFieldPossibleValue, ?, ?> getCustomFieldServiceSecurity() {
        return contactInfoFieldServiceSecurity;
    }

    @Override
    protected BaseCustomFieldPossibleValueServiceLocal<ContactInfoField, ContactInfoFieldPossibleValueCategory, ContactInfoFieldPossibleValue> getImplementation() {
        return contactInfoFieldPossibleValueService;
    }

}
