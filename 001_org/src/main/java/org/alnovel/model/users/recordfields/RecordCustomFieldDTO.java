package org.alnovel.model.users.recordfields;

import org.alnovel.model.system.fields.CustomFieldDTO;

/**
 * Data transfer object of a record custom field.
 */
public class RecordCustomFieldDTO extends CustomFieldDTO {

    private static final long serialVersionUID = 1L;
}
