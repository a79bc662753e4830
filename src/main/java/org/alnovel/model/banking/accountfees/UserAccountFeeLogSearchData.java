/*
 * Data for searching user account fee log entries: a currency, a list of groups and the
 * UserAccountFeeLogQuery to run.
 */
package org.alnovel.model.banking.accountfees;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.users.groups.BasicGroupVO;

/**
 * Data for user account fee log search.
 */
public class UserAccountFeeLogSearchData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<CurrencyVO, UserAccountFeeLogSearchData> CURRENCY = new Property<>(UserAccountFeeLogSearchData.class, "currency", CurrencyVO.class);
    /**
     * Groups here are a List under ListProperty, while UserAccountFeeLogQuery holds groups as a
     * Set under SetProperty. Moving values between them needs a conversion, and equal elements in
     * the list collapse into one in the set.
     */
    public static final ListProperty<BasicGroupVO, UserAccountFeeLogSearchData> GROUPS = new ListProperty<>(UserAccountFeeLogSearchData.class, "groups", BasicGroupVO.class);
    public static final Property<UserAccountFeeLogQuery, UserAccountFeeLogSearchData> QUERY = new Property<>(UserAccountFeeLogSearchData.class, "query", UserAccountFeeLogQuery.class);

    private CurrencyVO currency;
    private List<BasicGroupVO> groups;
    /**
     * The query is held by reference, so edits made through getQuery change the query inside this
     * object.
     */
    private UserAccountFeeLogQuery query;

    public CurrencyVO getCurrency() {
        return currency;
    }

    public List<BasicGroupVO> getGroups() {
        return groups;
    }

    public UserAccountFeeLogQuery getQuery() {
        return query;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }

    public void setGroups(final List<BasicGroupVO> groups) {
        this.groups = groups;
    }

    public void setQuery(final UserAccountFeeLogQuery query) {
        this.query = query;
    }
}
