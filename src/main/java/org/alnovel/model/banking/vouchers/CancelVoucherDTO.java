/*
 * Carries the voucher to act on and a confirmation password as plain text, with no checks in the
 * setters.
 */
package org.alnovel.model.banking.vouchers;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Data transfer object for cancel voucher.
 */
public class CancelVoucherDTO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The name strings match the fields; the password is a String here, not the credential input
     * type used by the buy data.
     */
    public static final Property<String, CancelVoucherDTO> CONFIRMATION_PASSWORD = new Property<>(CancelVoucherDTO.class, "confirmationPassword", String.class);
    public static final Property<VoucherVO, CancelVoucherDTO> VOUCHER = new Property<>(CancelVoucherDTO.class, "voucher", VoucherVO.class);

    private String confirmationPassword;
    private VoucherVO voucher;

    public String getConfirmationPassword() {
        return confirmationPassword;
    }

    public VoucherVO getVoucher() {
        return voucher;
    }

    public void setConfirmationPassword(final String confirmationPassword) {
        this.confirmationPassword = confirmationPassword;
    }

    public void setVoucher(final VoucherVO voucher) {
        this.voucher = voucher;
    }
}
