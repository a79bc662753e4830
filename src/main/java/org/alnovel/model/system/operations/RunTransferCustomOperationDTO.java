/*
 * Adds a TransferVO to the inherited run-custom-operation DTO. The static TRANSFER descriptor
 * refers to the same "transfer" property by name and value type.
 */
package org.alnovel.model.system.operations;

import org.alnovel.model.Property;
import org.alnovel.model.banking.transfers.TransferVO;

/**
 * Data transfer object for run transfer custom operation.
 */
public class RunTransferCustomOperationDTO extends RunCustomOperationDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<TransferVO, RunTransferCustomOperationDTO> TRANSFER = new Property<>(RunTransferCustomOperationDTO.class, "transfer", TransferVO.class);

    /**
     * The setter stores the reference it is given, and the field is null until then.
     */
    private TransferVO transfer;

    public TransferVO getTransfer() {
        return transfer;
    }

    public void setTransfer(final TransferVO transfer) {
        this.transfer = transfer;
    }
}
