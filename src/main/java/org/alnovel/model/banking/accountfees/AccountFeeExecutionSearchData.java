/*
 * Bundles a list of currencies with an AccountFeeQuery for searching account fee executions; both
 * are plain fields named by constants of the matching kind, ListProperty for the list and Property
 * for the query.
 */
package org.alnovel.model.banking.accountfees;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.currencies.CurrencyVO;

/**
 * Data for account fee execution search.
 */
public class AccountFeeExecutionSearchData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<CurrencyVO, AccountFeeExecutionSearchData> CURRENCIES = new ListProperty<>(AccountFeeExecutionSearchData.class, "currencies", CurrencyVO.class);
    public static final Property<AccountFeeQuery, AccountFeeExecutionSearchData> QUERY = new Property<>(AccountFeeExecutionSearchData.class, "query", AccountFeeQuery.class);

    /**
     * Null until set; the setter stores the caller's list without copying it.
     */
    private List<CurrencyVO> currencies;
    /**
     * Held by reference, so editing the query object after setQuery changes this instance's query.
     */
    private AccountFeeQuery query;

    public List<CurrencyVO> getCurrencies() {
        return currencies;
    }

    public AccountFeeQuery getQuery() {
        return query;
    }

    public void setCurrencies(final List<CurrencyVO> currencies) {
        this.currencies = currencies;
    }

    public void setQuery(final AccountFeeQuery query) {
        this.query = query;
    }
}
