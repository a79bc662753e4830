package org.alnovel.model.system.operations;

import org.alnovel.model.Property;

/**
 * Data transfer object for run transfer custom operation.
 */
public class RunTransferCustomOperationDTO extends RunCustomOperationDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<Object, RunTransferCustomOperationDTO> TRANSFER = new Property<>(RunTransferCustomOperationDTO.class, "transfer", Object.class);

    private Object transfer;

    public Object getTransfer() {
        return transfer;
    }

    public void setTransfer(final Object transfer) {
        this.transfer = transfer;
    }
}
