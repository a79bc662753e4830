/*
 * Declares the twelve states an order can take, sorted alphabetically, so ordinal() and
 * compareTo() follow name order only.
 */
package org.alnovel.model.marketplace.webshoporders;

/**
 * The possible order status values.
 */
public enum OrderStatus {

    COMPLETED,
    DISPOSED,
    DRAFT,
    PAYMENT_CANCELED,
    PAYMENT_DENIED,
    PAYMENT_EXPIRED,
    PAYMENT_PENDING,
    PENDING_BUYER,
    PENDING_SELLER,
    REJECTED_BY_BUYER,
    REJECTED_BY_SELLER,
    SHOPPING_CART;
}
