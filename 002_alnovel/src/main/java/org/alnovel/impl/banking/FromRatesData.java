package org.alnovel.impl.banking;

/**
 * Data for from rates.
 */
public class FromRatesData {

}
