package org.alnovel.model.banking.voucherconfigurations;

import org.alnovel.model.banking.vouchers.VoucherStatus;

/**
 * The status in which vouchers are generated.
 */
public enum VoucherGenerationStatus {

    ACTIVE(VoucherStatus.OPEN),

    BLOCKED(VoucherStatus.BLOCKED),

    INACTIVE(VoucherStatus.INACTIVE);

    private final VoucherStatus generatedVoucherStatus;

    VoucherGenerationStatus(final VoucherStatus generatedVoucherStatus) {
        this.generatedVoucherStatus = generatedVoucherStatus;
    }

    /**
     * Returns the status of a voucher generated with this generation status
     */
    public VoucherStatus generatedVoucherStatus() {
        return generatedVoucherStatus;
    }

}
