package org.alnovel.model.banking.currencies;

/**
 * The I currency.
 */
public interface ICurrency {

}
