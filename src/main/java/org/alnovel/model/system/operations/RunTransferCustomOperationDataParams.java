/*
 * Parameters for fetching run-transfer operation data, adding a TransferVO to the inherited
 * parameters; TRANSFER names that field for property-based access.
 */
package org.alnovel.model.system.operations;

import org.alnovel.model.Property;
import org.alnovel.model.banking.transfers.TransferVO;

/**
 * Parameters to obtain the data of run transfer custom operation.
 */
public class RunTransferCustomOperationDataParams extends RunCustomOperationDataParams {

    private static final long serialVersionUID = 1L;

    /**
     * The "transfer" string repeats the field name, and the compiler does not check that the two
     * agree.
     */
    public static final Property<TransferVO, RunTransferCustomOperationDataParams> TRANSFER = new Property<>(RunTransferCustomOperationDataParams.class, "transfer", TransferVO.class);

    private TransferVO transfer;

    public TransferVO getTransfer() {
        return transfer;
    }

    public void setTransfer(final TransferVO transfer) {
        this.transfer = transfer;
    }
}
