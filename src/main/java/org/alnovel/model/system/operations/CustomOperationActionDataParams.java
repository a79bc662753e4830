/*
 * Holds ownerOperation and actionOperation as plain CustomOperationVO; CustomOperationActionData
 * has fields with the same two names typed CustomOperationWithParametersVO. Both stay null until
 * set, and each setter stores the given reference.
 */
package org.alnovel.model.system.operations;

import org.alnovel.model.Bean;

/**
 * Parameters to obtain the data of custom operation action.
 */
public class CustomOperationActionDataParams extends Bean {

    private static final long serialVersionUID = 1L;

    private CustomOperationVO actionOperation;
    private CustomOperationVO ownerOperation;

    public CustomOperationVO getActionOperation() {
        return actionOperation;
    }

    public CustomOperationVO getOwnerOperation() {
        return ownerOperation;
    }

    public void setActionOperation(final CustomOperationVO actionOperation) {
        this.actionOperation = actionOperation;
    }

    public void setOwnerOperation(final CustomOperationVO ownerOperation) {
        this.ownerOperation = ownerOperation;
    }
}
