package org.alnovel.model.marketplace;

import org.alnovel.model.ValidationException;
import org.alnovel.model.marketplace.advertisements.AdWebShopVO;

/**
 * Thrown when a product hasn't enough stock for the requested quantity.
 */
public class OutOfStockException extends ValidationException {

    private static final long serialVersionUID = 1L;

    private final AdWebShopVO product;

    public OutOfStockException(final AdWebShopVO product) {
        this.product = product;
    }

    public AdWebShopVO getProduct() {
        return product;
    }
}
