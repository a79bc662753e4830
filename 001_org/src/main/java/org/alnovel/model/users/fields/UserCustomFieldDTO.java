package org.alnovel.model.users.fields;

import org.alnovel.model.system.fields.CustomFieldDTO;

/**
 * Data transfer object of a user custom field.
 */
public class UserCustomFieldDTO extends CustomFieldDTO {

    private static final long serialVersionUID = 1L;
}
