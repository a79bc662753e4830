package org.alnovel.model.system.operations;

import org.alnovel.model.Property;

/**
 * Parameters to obtain the data of run transfer custom operation.
 */
public class RunTransferCustomOperationDataParams extends RunCustomOperationDataParams {

    private static final long serialVersionUID = 1L;

    public static final Property<Object, RunTransferCustomOperationDataParams> TRANSFER = new Property<>(RunTransferCustomOperationDataParams.class, "transfer", Object.class);

    private Object transfer;

    public Object getTransfer() {
        return transfer;
    }

    public void setTransfer(final Object transfer) {
        this.transfer = transfer;
    }
}
