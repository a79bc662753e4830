/*
 * Pairs a transfer with the confirmation password entered for an action on it. Both fields start
 * null and are read and written through plain accessors or the two descriptors.
 */
package org.alnovel.model.banking.transfers;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Data transfer object for transfer action.
 */
public class TransferActionDTO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The descriptor's name string matches the field, typed String, like the transfer descriptor
     * below it.
     */
    public static final Property<String, TransferActionDTO> CONFIRMATION_PASSWORD = new Property<>(TransferActionDTO.class, "confirmationPassword", String.class);
    public static final Property<TransferVO, TransferActionDTO> TRANSFER = new Property<>(TransferActionDTO.class, "transfer", TransferVO.class);

    /**
     * Stored exactly as given; no trimming, checking or clearing happens in this class.
     */
    private String confirmationPassword;
    /**
     * Typed TransferVO, so any subclass instance can be stored here.
     */
    private TransferVO transfer;

    public String getConfirmationPassword() {
        return confirmationPassword;
    }

    public TransferVO getTransfer() {
        return transfer;
    }

    public void setConfirmationPassword(final String confirmationPassword) {
        this.confirmationPassword = confirmationPassword;
    }

    public void setTransfer(final TransferVO transfer) {
        this.transfer = transfer;
    }
}
