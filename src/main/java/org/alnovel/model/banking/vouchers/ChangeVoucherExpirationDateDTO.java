/*
 * Carries a voucher, a new expiration date, free text comments and a confirmation password for
 * changing when the voucher expires. Like the other voucher DTOs it only stores what it is given:
 * nothing compares the new date with the current one or with the present time, and unset fields
 * stay null.
 */
package org.alnovel.model.banking.vouchers;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.utils.DateTime;

/**
 * Data transfer object for change voucher expiration date.
 */
public class ChangeVoucherExpirationDateDTO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Constants are declared with the new date first, while getters and setters are in
     * alphabetical order; the name strings still match the fields one to one.
     */
    public static final Property<DateTime, ChangeVoucherExpirationDateDTO> NEW_EXPIRATION_DATE = new Property<>(ChangeVoucherExpirationDateDTO.class, "newExpirationDate", DateTime.class);
    public static final Property<String, ChangeVoucherExpirationDateDTO> CONFIRMATION_PASSWORD = new Property<>(ChangeVoucherExpirationDateDTO.class, "confirmationPassword", String.class);
    public static final Property<String, ChangeVoucherExpirationDateDTO> EXPIRATION_DATE_COMMENTS = new Property<>(ChangeVoucherExpirationDateDTO.class, "expirationDateComments", String.class);
    public static final Property<VoucherVO, ChangeVoucherExpirationDateDTO> VOUCHER = new Property<>(ChangeVoucherExpirationDateDTO.class, "voucher", VoucherVO.class);

    /**
     * DateTime here is the project's own utils type, not a java.time type.
     */
    private DateTime newExpirationDate;
    private String confirmationPassword;
    /**
     * Free text; an empty or null value is stored as is.
     */
    private String expirationDateComments;
    private VoucherVO voucher;

    public String getConfirmationPassword() {
        return confirmationPassword;
    }

    public String getExpirationDateComments() {
        return expirationDateComments;
    }

    public DateTime getNewExpirationDate() {
        return newExpirationDate;
    }

    public VoucherVO getVoucher() {
        return voucher;
    }

    public void setConfirmationPassword(final String confirmationPassword) {
        this.confirmationPassword = confirmationPassword;
    }

    public void setExpirationDateComments(final String expirationDateComments) {
        this.expirationDateComments = expirationDateComments;
    }

    public void setNewExpirationDate(final DateTime newExpirationDate) {
        this.newExpirationDate = newExpirationDate;
    }

    public void setVoucher(final VoucherVO voucher) {
        this.voucher = voucher;
    }
}
