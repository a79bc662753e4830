package org.alnovel.model.users.fields;

import org.alnovel.model.system.fields.CustomFieldValueVO;

/**
 * Value object of a user custom field value.
 */
public class UserCustomFieldValueVO extends CustomFieldValueVO {

    private static final long serialVersionUID = 1L;

    public UserCustomFieldValueVO() {
    }

    public UserCustomFieldValueVO(final Long id) {
        setId(id);
    }
}
