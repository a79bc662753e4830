/*
 * Declares user contact lists on CRUDWithConfirmationPasswordService with ContactDTO, ContactData
 * and ContactDataParams. It adds search data for an owner and a paged search.
 */
package org.alnovel.services.users;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.users.contacts.ContactDTO;
import org.alnovel.model.users.contacts.ContactData;
import org.alnovel.model.users.contacts.ContactDataParams;
import org.alnovel.model.users.contacts.ContactQuery;
import org.alnovel.model.users.contacts.ContactSearchData;
import org.alnovel.model.users.contacts.ContactVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.services.CRUDWithConfirmationPasswordService;
import org.alnovel.utils.Page;

/**
 * Service for contact lists of users.
 */
public interface ContactService extends CRUDWithConfirmationPasswordService<ContactDTO, ContactData, ContactDataParams> {

    /**
     * Builds the search data for the contacts of the given owner.
     */
    ContactSearchData getSearchData(UserLocatorVO owner) throws FrameworkException;

    /**
     * Returns one Page of ContactVO matching the ContactQuery and may throw FrameworkException.
     */
    Page<ContactVO> search(ContactQuery query) throws FrameworkException;

}
