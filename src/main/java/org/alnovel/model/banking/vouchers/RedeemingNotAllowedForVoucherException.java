package org.alnovel.model.banking.vouchers;

/**
 * Thrown when the voucher cannot be redeemed in its current status.
 */
public class RedeemingNotAllowedForVoucherException extends VoucherRedeemingException {

    private static final long serialVersionUID = 1L;

    private VoucherStatus status;

    public RedeemingNotAllowedForVoucherException(final VoucherStatus status) {
        this.status = status;
    }

    public VoucherStatus getStatus() {
        return status;
    }
}
