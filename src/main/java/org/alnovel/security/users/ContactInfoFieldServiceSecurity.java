/*
 * Guards the contact information field service the same way: public calls check permissions, then
 * delegate to the injected local service. The base class receives the ContactInfoField type with
 * the user configuration view and manage permissions. It reaches the local service through
 * getImplementation.
 */
package org.alnovel.security.users;

import java.util.List;

import org.alnovel.entities.users.ContactInfoField;
import org.alnovel.entities.users.ContactInfoFieldPossibleValue;
import org.alnovel.entities.users.ContactInfoFieldPossibleValueCategory;
import org.alnovel.impl.users.ContactInfoFieldServiceLocal;
import org.alnovel.model.access.Permission;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.users.contactinfos.ContactInfoFieldDTO;
import org.alnovel.model.users.contactinfos.ContactInfoFieldData;
import org.alnovel.security.Security;
import org.alnovel.security.system.BaseSimpleCustomFieldServiceSecurity;
import org.alnovel.services.users.ContactInfoFieldService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class ContactInfoFieldServiceSecurity extends BaseSimpleCustomFieldServiceSecurity<ContactInfoFieldDTO, ContactInfoField, ContactInfoFieldPossibleValueCategory, ContactInfoFieldPossibleValue, ContactInfoFieldData, Void> implements ContactInfoFieldService {

    /**
     * Holds the ContactInfoFieldServiceLocal instance, which both list and getImplementation use.
     */
    @Autowired
    private ContactInfoFieldServiceLocal contactCustomFieldService;

    public ContactInfoFieldServiceSecurity() {
        super(ContactInfoField.class, Permission.USER_CONFIGURATION_VIEW, Permission.USER_CONFIGURATION_MANAGE);
    }

    @Override
    public List<CustomFieldVO> list() {
        // Only the view permission from the constructor is checked before listing, with no
        // per-user test.
        checkViewPermission();
        return contactCustomFieldService.list();
    }

    @Override
    protected ContactInfoFieldServiceLocal getImplementation() {
        return contactCustomFieldService;
    }

}
