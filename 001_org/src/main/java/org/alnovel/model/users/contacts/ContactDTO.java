package org.alnovel.model.users.contacts;

import org.alnovel.model.EntityDTO;

/**
 * Data transfer object of a contact.
 */
public class ContactDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;
}
