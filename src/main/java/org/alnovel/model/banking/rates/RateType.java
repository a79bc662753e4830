package org.alnovel.model.banking.rates;

/**
 * The possible values of a rate type.
 */
public enum RateType {

    A,

    D;

}
