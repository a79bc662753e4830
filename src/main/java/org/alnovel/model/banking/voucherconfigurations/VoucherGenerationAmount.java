package org.alnovel.model.banking.voucherconfigurations;

/**
 * When the amount of a generated voucher is set: on generation, on activation, or freely by top-ups
 * (dynamic).
 */
public enum VoucherGenerationAmount {

    ACTIVATION,

    DYNAMIC,

    GENERATION;

    /**
     * Whether the voucher gets its amount by top-ups
     */
    public boolean allowTopUp() {
        return this == ACTIVATION || this == DYNAMIC;
    }

}
