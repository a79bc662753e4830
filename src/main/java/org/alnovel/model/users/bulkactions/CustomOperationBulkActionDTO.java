/*
 * Extends BulkActionDTO with a CustomOperationVO and a list of CustomFieldValueDTO entries named
 * formParameters, each with a getter, a setter and a property constant. FORM_PARAMETERS uses
 * ListProperty because the field is a list, while CUSTOM_OPERATION uses Property for the single
 * value.
 */
package org.alnovel.model.users.bulkactions;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.system.operations.CustomOperationVO;

/**
 * Data transfer object of a custom operation bulk action.
 */
public class CustomOperationBulkActionDTO extends BulkActionDTO {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<CustomFieldValueDTO, CustomOperationBulkActionDTO> FORM_PARAMETERS = new ListProperty<>(CustomOperationBulkActionDTO.class, "formParameters", CustomFieldValueDTO.class);
    public static final Property<CustomOperationVO, CustomOperationBulkActionDTO> CUSTOM_OPERATION = new Property<>(CustomOperationBulkActionDTO.class, "customOperation", CustomOperationVO.class);

    /**
     * Both fields start null; the list setter keeps the given reference, so the caller and this
     * object share one list.
     */
    private List<CustomFieldValueDTO> formParameters;
    private CustomOperationVO customOperation;

    public CustomOperationVO getCustomOperation() {
        return customOperation;
    }

    public List<CustomFieldValueDTO> getFormParameters() {
        return formParameters;
    }

    public void setCustomOperation(final CustomOperationVO customOperation) {
        this.customOperation = customOperation;
    }

    public void setFormParameters(final List<CustomFieldValueDTO> formParameters) {
        this.formParameters = formParameters;
    }
}
