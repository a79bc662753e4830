/*
 * Carries a user together with a list of currencies, held as plain references that are set and
 * read through accessors, with no logic of its own.
 */
package org.alnovel.model.marketplace.advertisements;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Data for listing user favorite ads.
 */
public class UserFavoriteAdsListData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Null until setCurrencies is called; the list is stored as given, not copied.
     */
    private List<CurrencyVO> currencies;
    private UserVO user;

    public List<CurrencyVO> getCurrencies() {
        return currencies;
    }

    public UserVO getUser() {
        return user;
    }

    public void setCurrencies(final List<CurrencyVO> currencies) {
        this.currencies = currencies;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
