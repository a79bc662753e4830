package org.alnovel.model.users.fields;

import org.alnovel.model.system.fields.CustomFieldData;

/**
 * Data for a user custom field.
 */
public class UserCustomFieldData extends CustomFieldData<UserCustomFieldDTO> {

    private static final long serialVersionUID = 1L;
}
