package org.alnovel.entities.users;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * Voucher configuration of a product for members
 */
@Entity
@DiscriminatorValue(value = "MEMBER")
public class ProductMemberVoucher extends ProductUserVoucher {

    static final long serialVersionUID = 3223360993521241302L;

    /**
     * Indicates whether this voucher configuration is enabled
     */
    @Column(name = "enable")
    private Boolean enable;

    /**
     * Defines if the vouchers will be sent in batches
     */
    @Column(name = "send_batch")
    private Boolean sendBatch;

    /**
     * Indicates whether this voucher configuration is enabled
     */
    public boolean isEnable() {
        // A null column value is read as false.
        return Boolean.TRUE.equals(enable);
    }

    /**
     * Defines if the vouchers will be sent in batches
     */
    public boolean isSendBatch() {
        return Boolean.TRUE.equals(sendBatch);
    }

    /**
     * Indicates whether this voucher configuration is enabled
     */
    public void setEnable(final boolean enable) {
        // The primitive argument is boxed, so once either setter runs the field is never null.
        // Only rows that were never set hold null.
        this.enable = enable;
    }

    /**
     * Defines if the vouchers will be sent in batches
     */
    public void setSendBatch(final boolean sendBatch) {
        this.sendBatch = sendBatch;
    }

}
