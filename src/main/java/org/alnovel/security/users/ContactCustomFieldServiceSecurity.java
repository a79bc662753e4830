/*
 * Guards the contact custom field service: each public call checks the session's permissions, then
 * hands the work to the local ContactCustomFieldServiceLocal. The generic field operations come
 * from the base class. The constructor sets them up with the user configuration view and manage
 * permissions. The base class reaches the same local service through getImplementation.
 */
package org.alnovel.security.users;

import java.util.List;

import org.alnovel.entities.users.ContactCustomField;
import org.alnovel.entities.users.ContactCustomFieldPossibleValue;
import org.alnovel.entities.users.ContactCustomFieldPossibleValueCategory;
import org.alnovel.entities.users.User;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.users.ContactCustomFieldServiceLocal;
import org.alnovel.model.access.Permission;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.users.contacts.ContactCustomFieldDTO;
import org.alnovel.model.users.contacts.ContactCustomFieldData;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.security.Security;
import org.alnovel.security.system.BaseSimpleCustomFieldServiceSecurity;
import org.alnovel.services.users.ContactCustomFieldService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class ContactCustomFieldServiceSecurity extends BaseSimpleCustomFieldServiceSecurity<ContactCustomFieldDTO, ContactCustomField, ContactCustomFieldPossibleValueCategory, ContactCustomFieldPossibleValue, ContactCustomFieldData, Void> implements ContactCustomFieldService {

    /**
     * Injected local service. Each call that passes the checks here is forwarded to it, and the
     * base class reaches it through getImplementation.
     */
    @Autowired
    private ContactCustomFieldServiceLocal contactCustomFieldService;

    public ContactCustomFieldServiceSecurity() {
        super(ContactCustomField.class, Permission.USER_CONFIGURATION_VIEW, Permission.USER_CONFIGURATION_MANAGE);
    }

    @Override
    public boolean hasEditableFields(UserLocatorVO ownerVO) {
        SessionData sessionData = getSessionData();
        // A null locator means the logged user's own contacts. If that also yields null, owner
        // stays null, the permission chain is skipped, and the call goes straight to delegation.
        User owner = ownerVO == null ? sessionData.getLoggedUser() : conversionHandler.convert(User.class, ownerVO);
        if (owner != null) {
            // Must be able to manage contacts of this user
            permission(owner).user(Permission.USER_CONTACTS_MANAGE).my(Permission.MY_CONTACTS_ENABLE).check();
        }
        // The locator is passed on as received, null included, not the resolved owner.
        return contactCustomFieldService.hasEditableFields(ownerVO);
    }

    @Override
    public List<CustomFieldVO> list() {
        // Listing needs only the configuration view permission given to the constructor, not
        // access to any particular user's contacts.
        checkViewPermission();
        return contactCustomFieldService.list();
    }

    @Override
    protected ContactCustomFieldServiceLocal getImplementation() {
        return contactCustomFieldService;
    }

}
