/*
 * CRUD for contacts plus lookup by owner and contact user, a membership test, an add-eligibility
 * check and removal of all contacts of a user.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Contact;
import org.alnovel.entities.users.User;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.users.contacts.ContactDTO;
import org.alnovel.model.users.contacts.ContactData;
import org.alnovel.model.users.contacts.ContactDataParams;
import org.alnovel.services.users.ContactService;

/**
 * Local interface for {@link ContactService}.
 */
public interface ContactServiceLocal extends ContactService, CRUDServiceLocal<Contact, ContactDTO, ContactData, ContactDataParams> {

    /**
     * The only method here that declares FrameworkException. It takes BasicUser where the others
     * take User.
     */
    boolean canAddToContacts(BasicUser user, BasicUser contactUser) throws FrameworkException;

    Contact getByOwnerAndContact(User owner, User contactUser);

    boolean isContact(User user, User contactUser);

    void removeAll(User user);

}
