package org.alnovel.model.banking.vouchers;

/**
 * Thrown when the voucher cannot be redeemed in its current status.
 */
public class RedeemingNotAllowedForVoucherException extends VoucherRedeemingException {

    private static final long serialVersionUID = 1L;

    private VoucherStatus voucherStatus;

    public RedeemingNotAllowedForVoucherException(final VoucherStatus voucherStatus) {
        this.voucherStatus = voucherStatus;
    }

    public VoucherStatus getVoucherStatus() {
        return voucherStatus;
    }
}
