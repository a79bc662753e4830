package org.alnovel.model.banking;

/**
 * Thrown when the account which would be debited has not enough available balance. When it is the
 * balance of a voucher which is insufficient, the voucher flag is set.
 */
public class InsufficientBalanceException extends TransferException {

    private static final long serialVersionUID = 1L;

    private boolean voucher;

    public boolean isVoucher() {
        return voucher;
    }

    public void setVoucher(final boolean voucher) {
        this.voucher = voucher;
    }
}
