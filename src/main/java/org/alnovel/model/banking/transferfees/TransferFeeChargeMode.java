package org.alnovel.model.banking.transferfees;

/**
 * The possible values of a transfer fee charge mode.
 */
public enum TransferFeeChargeMode {

    CUSTOM,

    FIXED,

    PERCENTAGE;

}
