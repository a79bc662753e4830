package org.alnovel.model.banking.rates;

/**
 * The possible values of a rate visibility.
 */
public enum RateVisibility {

    ALL,

    NOT,

    PARAM,

    PARAM_NO_UNLIMITED;

}
