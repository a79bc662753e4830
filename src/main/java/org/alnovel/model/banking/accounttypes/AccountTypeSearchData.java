/*
 * Pairs an AccountTypeQuery with the currencies offered for it and a canManage flag. Each field
 * has a static constant naming it by string, with the currency list declared via ListProperty.
 */
package org.alnovel.model.banking.accounttypes;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.currencies.CurrencyVO;

/**
 * Data for account type search.
 */
public class AccountTypeSearchData extends Bean {

    /**
     * Fixed Java serialization version; changing it breaks reading streams written with the old
     * value.
     */
    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, AccountTypeSearchData> CAN_MANAGE = new Property<>(AccountTypeSearchData.class, "canManage", Boolean.class);
    public static final ListProperty<CurrencyVO, AccountTypeSearchData> CURRENCIES = new ListProperty<>(AccountTypeSearchData.class, "currencies", CurrencyVO.class);
    public static final Property<AccountTypeQuery, AccountTypeSearchData> QUERY = new Property<>(AccountTypeSearchData.class, "query", AccountTypeQuery.class);

    /**
     * Boolean wrapper, so it may be null as well as true or false; unboxing a null getCanManage()
     * result throws NullPointerException.
     */
    private Boolean canManage;
    /**
     * Nothing here checks that the query's currency is in this list.
     */
    private List<CurrencyVO> currencies;
    private AccountTypeQuery query;

    public Boolean getCanManage() {
        return canManage;
    }

    public List<CurrencyVO> getCurrencies() {
        return currencies;
    }

    public AccountTypeQuery getQuery() {
        return query;
    }

    public void setCanManage(final Boolean canManage) {
        this.canManage = canManage;
    }

    public void setCurrencies(final List<CurrencyVO> currencies) {
        this.currencies = currencies;
    }

    public void setQuery(final AccountTypeQuery query) {
        this.query = query;
    }
}
