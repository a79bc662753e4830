package org.alnovel.model.users.contacts;

import org.alnovel.model.system.fields.CustomFieldData;

/**
 * Data for a contact custom field.
 */
public class ContactCustomFieldData extends CustomFieldData<ContactCustomFieldDTO> {

    private static final long serialVersionUID = 1L;
}
