/*
 * Binds the generic custom field data to CustomOperationFieldDTO and adds no fields of its own.
 */
package org.alnovel.model.system.operationfields;

import org.alnovel.model.system.fields.CustomFieldData;

/**
 * Data of custom operation field.
 */
public class CustomOperationFieldData extends CustomFieldData<CustomOperationFieldDTO> {

    private static final long serialVersionUID = 1L;

}
