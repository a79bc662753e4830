package org.alnovel.model.users.fields;

import org.alnovel.model.system.fields.CustomFieldDetailedVO;

/**
 * Detailed value object of a user custom field.
 */
public class UserCustomFieldDetailedVO extends CustomFieldDetailedVO {

    private static final long serialVersionUID = 1L;

    public UserCustomFieldDetailedVO() {
    }

    public UserCustomFieldDetailedVO(final Long id) {
        setId(id);
    }
}
