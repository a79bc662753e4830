package org.alnovel.model.banking.vouchers;

/**
 * Thrown when the voucher cannot be topped-up in its current status.
 */
public class TopUpNotAllowedForVoucherException extends VoucherTopUpException {

    private static final long serialVersionUID = 1L;

    private VoucherStatus voucherStatus;

    public TopUpNotAllowedForVoucherException(final VoucherStatus voucherStatus) {
        this.voucherStatus = voucherStatus;
    }

    public VoucherStatus getVoucherStatus() {
        return voucherStatus;
    }
}
