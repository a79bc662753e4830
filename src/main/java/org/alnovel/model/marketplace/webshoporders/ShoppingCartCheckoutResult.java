/*
 * Pairs an OrderVO with an int ad count as the outcome of a checkout; both are plain fields filled
 * by whoever builds the result.
 */
package org.alnovel.model.marketplace.webshoporders;

import org.alnovel.model.Bean;

/**
 * Shopping cart checkout result.
 */
public class ShoppingCartCheckoutResult extends Bean {

    private static final long serialVersionUID = 1L;

    private OrderVO order;
    /**
     * Primitive int, so it reads 0 until set.
     */
    private int totalAdsCount;

    public OrderVO getOrder() {
        return order;
    }

    public int getTotalAdsCount() {
        return totalAdsCount;
    }

    public void setOrder(final OrderVO order) {
        this.order = order;
    }

    public void setTotalAdsCount(final int totalAdsCount) {
        this.totalAdsCount = totalAdsCount;
    }
}
