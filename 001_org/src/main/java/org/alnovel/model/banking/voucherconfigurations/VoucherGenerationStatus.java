package org.alnovel.model.banking.voucherconfigurations;

/**
 * The possible values of a voucher generation status.
 */
public enum VoucherGenerationStatus {

    ACTIVE,

    BLOCKED,

    INACTIVE;

}
