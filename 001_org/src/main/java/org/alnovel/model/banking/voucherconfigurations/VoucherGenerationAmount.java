package org.alnovel.model.banking.voucherconfigurations;

/**
 * The possible values of a voucher generation amount.
 */
public enum VoucherGenerationAmount {

    ACTIVATION,

    DYNAMIC,

    GENERATION;

}
