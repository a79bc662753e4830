/*
 * Holds the search criteria for an account limits overview: a set of brokers, a set of groups, one
 * account type, one currency and one user, on top of what QueryParameters provides. It is a plain
 * holder with one static descriptor per field and no logic between setters and getters.
 */
package org.alnovel.model.banking.accounts;

import java.util.Set;

import org.alnovel.model.Property;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.SetProperty;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Query parameters for account limits overview.
 */
public class AccountLimitsOverviewQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    /**
     * BROKERS and GROUPS are SetProperty descriptors matching the Set fields; the other three are
     * single-valued Property descriptors.
     */
    public static final SetProperty<UserVO, AccountLimitsOverviewQuery> BROKERS = new SetProperty<>(AccountLimitsOverviewQuery.class, "brokers", UserVO.class);
    public static final Property<AccountTypeVO, AccountLimitsOverviewQuery> ACCOUNT_TYPE = new Property<>(AccountLimitsOverviewQuery.class, "accountType", AccountTypeVO.class);
    public static final Property<CurrencyVO, AccountLimitsOverviewQuery> CURRENCY = new Property<>(AccountLimitsOverviewQuery.class, "currency", CurrencyVO.class);
    public static final SetProperty<BasicGroupVO, AccountLimitsOverviewQuery> GROUPS = new SetProperty<>(AccountLimitsOverviewQuery.class, "groups", BasicGroupVO.class);
    public static final Property<UserVO, AccountLimitsOverviewQuery> USER = new Property<>(AccountLimitsOverviewQuery.class, "user", UserVO.class);

    /**
     * brokers and user both use UserVO but are separate criteria, a set and a single value.
     */
    private Set<UserVO> brokers;
    private AccountTypeVO accountType;
    private CurrencyVO currency;
    /**
     * Duplicate handling follows the Set implementation and element equality, so a group equal to
     * one already in the set is not held twice.
     */
    private Set<BasicGroupVO> groups;
    private UserVO user;

    public AccountTypeVO getAccountType() {
        return accountType;
    }

    public Set<UserVO> getBrokers() {
        return brokers;
    }

    public CurrencyVO getCurrency() {
        return currency;
    }

    public Set<BasicGroupVO> getGroups() {
        return groups;
    }

    public UserVO getUser() {
        return user;
    }

    public void setAccountType(final AccountTypeVO accountType) {
        this.accountType = accountType;
    }

    /**
     * Stores the caller's set itself, so later changes to it show through this query; null is kept
     * as given.
     */
    public void setBrokers(final Set<UserVO> brokers) {
        this.brokers = brokers;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }

    public void setGroups(final Set<BasicGroupVO> groups) {
        this.groups = groups;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
