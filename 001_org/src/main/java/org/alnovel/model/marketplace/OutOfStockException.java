package org.alnovel.model.marketplace;

import org.alnovel.model.ValidationException;

/**
 * Thrown on out of stock.
 */
public class OutOfStockException extends ValidationException {

    private static final long serialVersionUID = 1L;
}
