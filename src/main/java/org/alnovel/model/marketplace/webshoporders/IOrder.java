package org.alnovel.model.marketplace.webshoporders;

/**
 * An order, as identified by its number.
 */
public interface IOrder {

    /**
     * The order number
     */
    String getNumber();
}
