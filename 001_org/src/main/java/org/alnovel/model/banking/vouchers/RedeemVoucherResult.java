package org.alnovel.model.banking.vouchers;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * The redeem voucher result.
 */
public class RedeemVoucherResult extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<Long, RedeemVoucherResult> REDEEM_ID = new Property<>(RedeemVoucherResult.class, "redeemId", Long.class);

    private Long redeemId;

    public Long getRedeemId() {
        return redeemId;
    }

    public void setRedeemId(final Long redeemId) {
        this.redeemId = redeemId;
    }
}
