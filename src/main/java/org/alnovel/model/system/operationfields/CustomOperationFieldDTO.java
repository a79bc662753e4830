/*
 * Extends the generic custom field DTO with three settings for a field that belongs to a custom
 * operation: the owning CustomOperationVO and two flags. Each setting also has a public Property
 * constant whose name string matches the field name.
 */
package org.alnovel.model.system.operationfields;

import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldDTO;
import org.alnovel.model.system.operations.CustomOperationVO;

/**
 * Data transfer object for custom operation field.
 */
public class CustomOperationFieldDTO extends CustomFieldDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Keep these name strings equal to the field names below when either is renamed, since the
     * constants refer to the fields only by that string.
     */
    public static final Property<CustomOperationVO, CustomOperationFieldDTO> CUSTOM_OPERATION = new Property<>(CustomOperationFieldDTO.class, "customOperation", CustomOperationVO.class);
    public static final Property<Boolean, CustomOperationFieldDTO> PROCESS_AFTER_SCAN = new Property<>(CustomOperationFieldDTO.class, "processAfterScan", Boolean.class);
    public static final Property<Boolean, CustomOperationFieldDTO> READONLY_IN_FORM = new Property<>(CustomOperationFieldDTO.class, "readonlyInForm", Boolean.class);

    private CustomOperationVO customOperation;
    /**
     * A Boolean, so unlike readonlyInForm it can hold null as a third state besides true and
     * false; both Property constants still declare Boolean.class.
     */
    private Boolean processAfterScan;
    private boolean readonlyInForm;

    public CustomOperationVO getCustomOperation() {
        return customOperation;
    }

    public Boolean getProcessAfterScan() {
        return processAfterScan;
    }

    public boolean isReadonlyInForm() {
        return readonlyInForm;
    }

    public void setCustomOperation(final CustomOperationVO customOperation) {
        this.customOperation = customOperation;
    }

    public void setProcessAfterScan(final Boolean processAfterScan) {
        this.processAfterScan = processAfterScan;
    }

    public void setReadonlyInForm(final boolean readonlyInForm) {
        this.readonlyInForm = readonlyInForm;
    }
}
