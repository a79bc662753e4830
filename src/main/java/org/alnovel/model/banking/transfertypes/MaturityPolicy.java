package org.alnovel.model.banking.transfertypes;

/**
 * The possible values of a maturity policy.
 */
public enum MaturityPolicy {

    ALWAYS,

    HISTORY,

    ZERO;

}
