/*
 * Extends BulkActionDTO with two extra values: a plain text fileNames and one CustomFieldValueDTO.
 * Each is read and written through a getter and setter pair, and each is described by a typed
 * Property constant for name-based access.
 */
package org.alnovel.model.users.bulkactions;

import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldValueDTO;

/**
 * Data transfer object of a change field value bulk action.
 */
public class ChangeFieldValueBulkActionDTO extends BulkActionDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Both constants repeat the field names as strings, so renaming a field without changing its
     * string here leaves the two out of step.
     */
    public static final Property<String, ChangeFieldValueBulkActionDTO> FILE_NAMES = new Property<>(ChangeFieldValueBulkActionDTO.class, "fileNames", String.class);
    public static final Property<CustomFieldValueDTO, ChangeFieldValueBulkActionDTO> FIELD_VALUE = new Property<>(ChangeFieldValueBulkActionDTO.class, "fieldValue", CustomFieldValueDTO.class);

    private String fileNames;
    private CustomFieldValueDTO fieldValue;

    public CustomFieldValueDTO getFieldValue() {
        return fieldValue;
    }

    public String getFileNames() {
        return fileNames;
    }

    public void setFieldValue(final CustomFieldValueDTO fieldValue) {
        this.fieldValue = fieldValue;
    }

    public void setFileNames(final String fileNames) {
        this.fileNames = fileNames;
    }
}
