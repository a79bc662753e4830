package org.alnovel.model.banking.accounts;

/**
 * The possible values of a balance level.
 */
public enum BalanceLevel {

    HIGH,

    LOW,

    MEDIUM;

}
