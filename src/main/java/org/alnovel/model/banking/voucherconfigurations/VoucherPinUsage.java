package org.alnovel.model.banking.voucherconfigurations;

/**
 * How the PIN of a voucher is used: never, to view the voucher information, on every redeem, or on
 * redeems after the first one.
 */
public enum VoucherPinUsage {

    ALWAYS,

    INFO,

    NEVER,

    SUBSEQUENT;

    /**
     * Whether vouchers have a PIN at all
     */
    public boolean isEnabled() {
        return this != NEVER;
    }

}
