package org.alnovel.impl.banking;

/**
 * Data for rates.
 */
public class RatesData {

}
