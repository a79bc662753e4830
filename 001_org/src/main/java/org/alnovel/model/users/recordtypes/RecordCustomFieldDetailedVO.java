package org.alnovel.model.users.recordtypes;

import org.alnovel.model.system.fields.CustomFieldDetailedVO;

/**
 * Detailed value object of a record custom field.
 */
public class RecordCustomFieldDetailedVO extends CustomFieldDetailedVO {

    private static final long serialVersionUID = 1L;

    public RecordCustomFieldDetailedVO() {
    }

    public RecordCustomFieldDetailedVO(final Long id) {
        setId(id);
    }
}
