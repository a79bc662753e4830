package org.alnovel.model.users.contactinfos;

import org.alnovel.model.system.fields.CustomFieldData;

/**
 * Data for a contact info field.
 */
public class ContactInfoFieldData extends CustomFieldData<ContactInfoFieldDTO> {

    private static final long serialVersionUID = 1L;
}
