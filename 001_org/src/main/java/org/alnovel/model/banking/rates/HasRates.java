package org.alnovel.model.banking.rates;

/**
 * The has rates.
 */
public interface HasRates {

}
