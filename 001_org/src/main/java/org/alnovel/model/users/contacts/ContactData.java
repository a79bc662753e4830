package org.alnovel.model.users.contacts;

import org.alnovel.model.EntityData;

/**
 * Data for a contact.
 */
public class ContactData extends EntityData<ContactDTO> {

    private static final long serialVersionUID = 1L;
}
