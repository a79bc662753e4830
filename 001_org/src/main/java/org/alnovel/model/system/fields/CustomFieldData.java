package org.alnovel.model.system.fields;

import org.alnovel.model.EntityData;

/**
 * Data of custom field.
 */
public class CustomFieldData<DTO extends CustomFieldDTO> extends EntityData<DTO> {

    private static final long serialVersionUID = 1L;

}
