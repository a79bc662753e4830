/*
 * Extends the CRUD service for contact info fields with three list lookups, of which only
 * listEnabled is scoped to a user.
 */
package org.alnovel.impl.users;

import java.util.List;

import org.alnovel.entities.users.ContactInfoField;
import org.alnovel.entities.users.User;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.users.contactinfos.ContactInfoFieldDTO;
import org.alnovel.model.users.contactinfos.ContactInfoFieldData;
import org.alnovel.services.users.ContactInfoFieldService;

/**
 * Local interface for {@link ContactInfoFieldService}.
 */
public interface ContactInfoFieldServiceLocal extends ContactInfoFieldService, CRUDServiceLocal<ContactInfoField, ContactInfoFieldDTO, ContactInfoFieldData, Void> {

    List<ContactInfoField> listAll();

    List<ContactInfoField> listEnabled(User user);

    /**
     * Like listAll, this takes no user.
     */
    List<ContactInfoField> listForMap();

}
