/*
 * Extends the CRUD service for contact custom fields with list lookups, one unscoped and four
 * scoped to a user. Its last CRUD type argument is Void, where ContactServiceLocal uses
 * ContactDataParams.
 */
package org.alnovel.impl.users;

import java.util.List;

import org.alnovel.entities.users.ContactCustomField;
import org.alnovel.entities.users.User;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.users.contacts.ContactCustomFieldDTO;
import org.alnovel.model.users.contacts.ContactCustomFieldData;
import org.alnovel.services.users.ContactCustomFieldService;

/**
 * Local interface for {@link ContactCustomFieldService}.
 */
public interface ContactCustomFieldServiceLocal extends ContactCustomFieldService, CRUDServiceLocal<ContactCustomField, ContactCustomFieldDTO, ContactCustomFieldData, Void> {

    /**
     * This is the only lookup here without a User argument.
     */
    List<ContactCustomField> listAll();

    List<ContactCustomField> listEditable(User user);

    List<ContactCustomField> listEnabled(User user);

    List<ContactCustomField> listInSearch(User user);

    List<ContactCustomField> listVisible(User user);

}
