package org.alnovel.model.banking.transferfees;

/**
 * The possible values of a transfer fee configuration mode.
 */
public enum TransferFeeConfigurationMode {

    FORM,

    SCRIPT;

}
