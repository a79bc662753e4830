/*
 * Bundles what a search screen for orders needs: the user the search concerns, the currencies on
 * offer, the product number mask, an OrderQuery, and whether a new order may be created. The
 * setters store the given references as they are, so a list passed to setCurrencies stays shared
 * with its caller.
 */
package org.alnovel.model.marketplace.webshoporders;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Data for searching order.
 */
public class OrderSearchData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Primitive, so it reads false until set.
     */
    private boolean canCreateNew;
    private List<CurrencyVO> currencies;
    private String productNumberMask;
    private OrderQuery query;
    private UserVO user;

    public List<CurrencyVO> getCurrencies() {
        return currencies;
    }

    public String getProductNumberMask() {
        return productNumberMask;
    }

    public OrderQuery getQuery() {
        return query;
    }

    public UserVO getUser() {
        return user;
    }

    public boolean isCanCreateNew() {
        return canCreateNew;
    }

    public void setCanCreateNew(final boolean canCreateNew) {
        this.canCreateNew = canCreateNew;
    }

    public void setCurrencies(final List<CurrencyVO> currencies) {
        this.currencies = currencies;
    }

    public void setProductNumberMask(final String productNumberMask) {
        this.productNumberMask = productNumberMask;
    }

    public void setQuery(final OrderQuery query) {
        this.query = query;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
