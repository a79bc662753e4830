package org.alnovel.model.marketplace.webshoporders;

/**
 * The possible accept order confirmation field values.
 */
public enum AcceptOrderConfirmationField {

    ORDER;
}
