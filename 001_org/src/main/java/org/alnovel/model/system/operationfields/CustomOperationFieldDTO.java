package org.alnovel.model.system.operationfields;

import org.alnovel.model.system.fields.CustomFieldDTO;

/**
 * Data transfer object for custom operation field.
 */
public class CustomOperationFieldDTO extends CustomFieldDTO {

    private static final long serialVersionUID = 1L;

}
