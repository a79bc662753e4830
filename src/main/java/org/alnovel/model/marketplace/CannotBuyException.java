package org.alnovel.model.marketplace;

import org.alnovel.model.ValidationException;
import org.alnovel.model.marketplace.advertisements.AdWebShopVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Thrown when the logged user cannot buy from a seller, or a product of the seller.
 */
public class CannotBuyException extends ValidationException {

    private static final long serialVersionUID = 1L;

    private final AdWebShopVO product;
    private final UserVO seller;

    public CannotBuyException(final AdWebShopVO product, final UserVO seller) {
        this.product = product;
        this.seller = seller;
    }

    /**
     * The product which cannot be bought, or null when nothing can be bought from the seller
     */
    public AdWebShopVO getProduct() {
        return product;
    }

    public UserVO getSeller() {
        return seller;
    }
}
