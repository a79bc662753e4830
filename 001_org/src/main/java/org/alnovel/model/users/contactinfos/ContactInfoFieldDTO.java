package org.alnovel.model.users.contactinfos;

import org.alnovel.model.system.fields.CustomFieldDTO;

/**
 * Data transfer object of a contact info field.
 */
public class ContactInfoFieldDTO extends CustomFieldDTO {

    private static final long serialVersionUID = 1L;
}
