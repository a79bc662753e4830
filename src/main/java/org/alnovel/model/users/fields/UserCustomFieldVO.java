package org.alnovel.model.users.fields;

import org.alnovel.model.system.fields.CustomFieldVO;

/**
 * Value object of a user custom field.
 */
public class UserCustomFieldVO extends CustomFieldVO {

    private static final long serialVersionUID = 1L;

    public UserCustomFieldVO() {
    }

    public UserCustomFieldVO(final Long id) {
        setId(id);
    }
}
