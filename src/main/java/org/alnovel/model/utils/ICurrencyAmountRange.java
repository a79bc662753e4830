package org.alnovel.model.utils;

/**
 * A range of amounts in a currency.
 */
public interface ICurrencyAmountRange extends IDecimalRange {
}
