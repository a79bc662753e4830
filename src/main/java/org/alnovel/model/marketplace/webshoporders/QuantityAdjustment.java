package org.alnovel.model.marketplace.webshoporders;

/**
 * The possible quantity adjustment values.
 */
public enum QuantityAdjustment {

    MAX,
    MIN,
    STOCK;
}
