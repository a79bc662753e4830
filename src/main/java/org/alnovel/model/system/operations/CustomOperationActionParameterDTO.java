/*
 * One entry of CustomOperationActionDTO.parameters, pairing an ownerField with an actionField,
 * both typed CustomOperationFieldDTO; unlike the fields of CustomOperationActionDTO, neither has a
 * Property constant.
 */
package org.alnovel.model.system.operations;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.system.operationfields.CustomOperationFieldDTO;

/**
 * Data transfer object for custom operation action parameter.
 */
public class CustomOperationActionParameterDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    private CustomOperationFieldDTO actionField;
    private CustomOperationFieldDTO ownerField;

    public CustomOperationFieldDTO getActionField() {
        return actionField;
    }

    public CustomOperationFieldDTO getOwnerField() {
        return ownerField;
    }

    public void setActionField(final CustomOperationFieldDTO actionField) {
        this.actionField = actionField;
    }

    public void setOwnerField(final CustomOperationFieldDTO ownerField) {
        this.ownerField = ownerField;
    }
}
