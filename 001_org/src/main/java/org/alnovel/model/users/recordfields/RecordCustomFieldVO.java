package org.alnovel.model.users.recordfields;

import org.alnovel.model.system.fields.CustomFieldVO;

/**
 * Value object of a record custom field.
 */
public class RecordCustomFieldVO extends CustomFieldVO {

    private static final long serialVersionUID = 1L;

    public RecordCustomFieldVO() {
    }

    public RecordCustomFieldVO(final Long id) {
        setId(id);
    }
}
