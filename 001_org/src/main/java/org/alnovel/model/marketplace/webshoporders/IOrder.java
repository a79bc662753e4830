package org.alnovel.model.marketplace.webshoporders;

/**
 * Contract of i order.
 */
public interface IOrder {

}
