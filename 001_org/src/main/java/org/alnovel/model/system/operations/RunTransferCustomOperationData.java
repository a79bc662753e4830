package org.alnovel.model.system.operations;

import org.alnovel.model.Property;

/**
 * Data of run transfer custom operation.
 */
public class RunTransferCustomOperationData extends RunCustomOperationData {

    private static final long serialVersionUID = 1L;

    public static final Property<Object, RunTransferCustomOperationData> TRANSFER = new Property<>(RunTransferCustomOperationData.class, "transfer", Object.class);

    private Object transfer;

    public Object getTransfer() {
        return transfer;
    }

    public void setTransfer(final Object transfer) {
        this.transfer = transfer;
    }
}
