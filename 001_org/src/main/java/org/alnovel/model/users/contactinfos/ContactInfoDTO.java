package org.alnovel.model.users.contactinfos;

import org.alnovel.model.EntityDTO;

/**
 * Data transfer object of a contact info.
 */
public class ContactInfoDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;
}
