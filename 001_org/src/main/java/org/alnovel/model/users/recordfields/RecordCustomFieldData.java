package org.alnovel.model.users.recordfields;

import org.alnovel.model.system.fields.CustomFieldData;

/**
 * Data for a record custom field.
 */
public class RecordCustomFieldData extends CustomFieldData<RecordCustomFieldDTO> {

    private static final long serialVersionUID = 1L;
}
