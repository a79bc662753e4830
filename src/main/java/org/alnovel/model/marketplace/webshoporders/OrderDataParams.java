/*
 * Carries the buyer, seller and currency that pick which order data is loaded for editing. Buyer
 * and seller are UserLocatorVO, not the UserVO that OrderQuery uses. Nothing here requires any
 * field to be set, so each may stay null.
 */
package org.alnovel.model.marketplace.webshoporders;

import org.alnovel.model.Bean;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.users.users.UserLocatorVO;

/**
 * Parameters used to get the data for editing order.
 */
public class OrderDataParams extends Bean {

    private static final long serialVersionUID = 1L;

    private UserLocatorVO buyer;
    private CurrencyVO currency;
    private UserLocatorVO seller;

    public UserLocatorVO getBuyer() {
        return buyer;
    }

    public CurrencyVO getCurrency() {
        return currency;
    }

    public UserLocatorVO getSeller() {
        return seller;
    }

    public void setBuyer(final UserLocatorVO buyer) {
        this.buyer = buyer;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }

    public void setSeller(final UserLocatorVO seller) {
        this.seller = seller;
    }
}
