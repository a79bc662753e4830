/*
 * Holds a custom field value that links to a transfer, adding the TransferVO to the id, internal
 * name and name inherited from LinkedEntityVO.
 */
package org.alnovel.model.system.fields;

import org.alnovel.model.Property;
import org.alnovel.model.banking.transfers.TransferVO;

/**
 * Value object for linked transfer.
 */
public class LinkedTransferVO extends LinkedEntityVO<TransferVO> {

    private static final long serialVersionUID = 1L;

    /**
     * Descriptor of the "transfer" property, typed to TransferVO.
     */
    public static final Property<TransferVO, LinkedTransferVO> TRANSFER = new Property<>(LinkedTransferVO.class, "transfer", TransferVO.class);

    private TransferVO transfer;

    public TransferVO getTransfer() {
        return transfer;
    }

    public void setTransfer(final TransferVO transfer) {
        this.transfer = transfer;
    }
}
