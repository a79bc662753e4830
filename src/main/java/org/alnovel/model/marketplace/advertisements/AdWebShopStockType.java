package org.alnovel.model.marketplace.advertisements;

/**
 * The possible ad web shop stock type values.
 */
public enum AdWebShopStockType {

    AVAILABLE,
    NOT_AVAILABLE,
    QUANTITY;
}
