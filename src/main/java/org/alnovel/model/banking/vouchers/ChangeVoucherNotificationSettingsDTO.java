/*
 * Extends the simple notification settings bean with the voucher being changed and a confirmation
 * password, adding nothing else.
 */
package org.alnovel.model.banking.vouchers;

import org.alnovel.model.Property;

/**
 * Data transfer object for change voucher notification settings.
 */
public class ChangeVoucherNotificationSettingsDTO extends SimpleChangeVoucherNotificationSettingsDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Only the two fields added here get constants typed to this subclass; the settings themselves
     * come from the parent class.
     */
    public static final Property<String, ChangeVoucherNotificationSettingsDTO> CONFIRMATION_PASSWORD = new Property<>(ChangeVoucherNotificationSettingsDTO.class, "confirmationPassword", String.class);
    public static final Property<VoucherVO, ChangeVoucherNotificationSettingsDTO> VOUCHER = new Property<>(ChangeVoucherNotificationSettingsDTO.class, "voucher", VoucherVO.class);

    /**
     * Held as plain text, as in the other change DTOs of this package.
     */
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
