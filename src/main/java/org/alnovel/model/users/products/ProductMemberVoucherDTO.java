/*
 * Extends ProductUserVoucherDTO with two more boolean flags, sendBatch and enable, each with a
 * descriptor, getter and setter; both read false until set.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.Property;

/**
 * Data transfer object of a product member voucher.
 */
public class ProductMemberVoucherDTO extends ProductUserVoucherDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Typed with the Boolean wrapper while the backing fields are primitive booleans, so neither
     * value can be null.
     */
    public static final Property<Boolean, ProductMemberVoucherDTO> SEND_BATCH = new Property<>(ProductMemberVoucherDTO.class, "sendBatch", Boolean.class);
    public static final Property<Boolean, ProductMemberVoucherDTO> ENABLE = new Property<>(ProductMemberVoucherDTO.class, "enable", Boolean.class);

    private boolean sendBatch;
    private boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public boolean isSendBatch() {
        return sendBatch;
    }

    public void setEnable(final boolean enable) {
        this.enable = enable;
    }

    public void setSendBatch(final boolean sendBatch) {
        this.sendBatch = sendBatch;
    }
}
