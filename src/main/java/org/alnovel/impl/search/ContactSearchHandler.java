/*
 * Binds the generic entity search contract to contacts, returning ContactVO results, with nothing
 * added.
 */
package org.alnovel.impl.search;

import org.alnovel.entities.users.Contact;
import org.alnovel.model.users.contacts.ContactQuery;
import org.alnovel.model.users.contacts.ContactVO;

public interface ContactSearchHandler extends EntitySearchHandler<Contact, ContactQuery, ContactVO> {
}
