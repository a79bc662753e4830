/*
 * Entity data for a CustomOperationActionDTO that adds the two linked operations typed
 * CustomOperationWithParametersVO, rather than the plain CustomOperationVO held under the same
 * names by the DTO and by CustomOperationActionDataParams.
 */
package org.alnovel.model.system.operations;

import org.alnovel.model.EntityData;

/**
 * Data of custom operation action.
 */
public class CustomOperationActionData extends EntityData<CustomOperationActionDTO> {

    private static final long serialVersionUID = 1L;

    private CustomOperationWithParametersVO actionOperation;
    private CustomOperationWithParametersVO ownerOperation;

    public CustomOperationWithParametersVO getActionOperation() {
        return actionOperation;
    }

    public CustomOperationWithParametersVO getOwnerOperation() {
        return ownerOperation;
    }

    public void setActionOperation(final CustomOperationWithParametersVO actionOperation) {
        this.actionOperation = actionOperation;
    }

    public void setOwnerOperation(final CustomOperationWithParametersVO ownerOperation) {
        this.ownerOperation = ownerOperation;
    }
}
