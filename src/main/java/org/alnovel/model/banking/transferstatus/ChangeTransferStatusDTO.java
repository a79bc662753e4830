/*
 * Carries one status change request: the transfer to change, the status to move it to, and
 * free-text comments. All three start null. Nothing in this class checks that the new status is a
 * possible next status of the current one or belongs to a flow of the transfer.
 */
package org.alnovel.model.banking.transferstatus;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.banking.transfers.TransferVO;

/**
 * Data transfer object for change transfer status.
 */
public class ChangeTransferStatusDTO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The descriptor's name string matches the field, like the other two descriptors.
     */
    public static final Property<String, ChangeTransferStatusDTO> COMMENTS = new Property<>(ChangeTransferStatusDTO.class, "comments", String.class);
    /**
     * Typed TransferStatusVO, so new TransferStatusVO(id) is enough to name the target status by
     * id.
     */
    public static final Property<TransferStatusVO, ChangeTransferStatusDTO> NEW_STATUS = new Property<>(ChangeTransferStatusDTO.class, "newStatus", TransferStatusVO.class);
    /**
     * Typed TransferVO, so any subclass such as TransferDetailedVO can be passed.
     */
    public static final Property<TransferVO, ChangeTransferStatusDTO> TRANSFER = new Property<>(ChangeTransferStatusDTO.class, "transfer", TransferVO.class);

    /**
     * Free text stored as given; null and empty are both kept as they are.
     */
    private String comments;
    private TransferStatusVO newStatus;
    private TransferVO transfer;

    public String getComments() {
        return comments;
    }

    public TransferStatusVO getNewStatus() {
        return newStatus;
    }

    public TransferVO getTransfer() {
        return transfer;
    }

    public void setComments(final String comments) {
        this.comments = comments;
    }

    public void setNewStatus(final TransferStatusVO newStatus) {
        this.newStatus = newStatus;
    }

    public void setTransfer(final TransferVO transfer) {
        this.transfer = transfer;
    }
}
