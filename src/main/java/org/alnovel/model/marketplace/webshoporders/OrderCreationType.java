package org.alnovel.model.marketplace.webshoporders;

/**
 * The possible order creation type values.
 */
public enum OrderCreationType {

    SALE;
}
