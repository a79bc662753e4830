/*
 * Extends the transfer value object with a reference to a transfer fee, held in one mutable field
 * that is read and written through plain accessors and described by a property constant.
 */
package org.alnovel.model.banking.transfers;

import org.alnovel.model.Property;
import org.alnovel.model.banking.transferfees.TransferFeeVO;

/**
 * Value object for transfer fee transfer.
 */
public class TransferFeeTransferVO extends TransferVO {

    private static final long serialVersionUID = 1L;

    /**
     * The name string "transferFee" must stay equal to the field and accessor names, and the value
     * class must match the field's type.
     */
    public static final Property<TransferFeeVO, TransferFeeTransferVO> TRANSFER_FEE = new Property<>(TransferFeeTransferVO.class, "transferFee", TransferFeeVO.class);

    private TransferFeeVO transferFee;

    public TransferFeeVO getTransferFee() {
        return transferFee;
    }

    public void setTransferFee(final TransferFeeVO transferFee) {
        this.transferFee = transferFee;
    }
}
