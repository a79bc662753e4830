package org.alnovel.model.users.contacts;

import org.alnovel.model.system.fields.CustomFieldDTO;

/**
 * Data transfer object of a contact custom field.
 */
public class ContactCustomFieldDTO extends CustomFieldDTO {

    private static final long serialVersionUID = 1L;
}
