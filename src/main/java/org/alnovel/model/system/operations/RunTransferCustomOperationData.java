/*
 * Run-transfer data: the inherited custom-operation data plus one TransferVO, exposed through
 * accessors and through the static TRANSFER property descriptor.
 */
package org.alnovel.model.system.operations;

import org.alnovel.model.Property;
import org.alnovel.model.banking.transfers.TransferVO;

/**
 * Data of run transfer custom operation.
 */
public class RunTransferCustomOperationData extends RunCustomOperationData {

    private static final long serialVersionUID = 1L;

    /**
     * Its type arguments fix the value type to TransferVO and the owner type to this class.
     */
    public static final Property<TransferVO, RunTransferCustomOperationData> TRANSFER = new Property<>(RunTransferCustomOperationData.class, "transfer", TransferVO.class);

    private TransferVO transfer;

    public TransferVO getTransfer() {
        return transfer;
    }

    public void setTransfer(final TransferVO transfer) {
        this.transfer = transfer;
    }
}
