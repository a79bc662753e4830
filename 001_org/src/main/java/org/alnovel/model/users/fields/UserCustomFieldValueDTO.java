package org.alnovel.model.users.fields;

import org.alnovel.model.system.fields.CustomFieldValueDTO;

/**
 * Data transfer object of a user custom field value.
 */
public class UserCustomFieldValueDTO extends CustomFieldValueDTO {

    private static final long serialVersionUID = 1L;
}
