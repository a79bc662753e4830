package org.alnovel.model.marketplace.webshoporders;

/**
 * The possible shopping cart checkout confirmation field values.
 */
public enum ShoppingCartCheckoutConfirmationField {

    AMOUNT,
    SELLER;
}
