/*
 * Extends the base voucher purchase parameters with an e-mail address and a message, each with a
 * getter, a setter and a property descriptor. Both strings are stored as given and start null.
 * Nothing here validates the address format or limits the message length.
 */
package org.alnovel.model.banking.vouchers;

import org.alnovel.model.Property;

/**
 * Data transfer object for send voucher.
 */
public class SendVoucherDTO extends BaseBuyVouchersDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, SendVoucherDTO> EMAIL = new Property<>(SendVoucherDTO.class, "email", String.class);
    public static final Property<String, SendVoucherDTO> MESSAGE = new Property<>(SendVoucherDTO.class, "message", String.class);

    private String email;
    private String message;

    public String getEmail() {
        return email;
    }

    public String getMessage() {
        return message;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setMessage(final String message) {
        this.message = message;
    }
}
