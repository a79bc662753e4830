/*
 * Holds the filter values for an overview of transfers across accounts: a set of currencies and
 * two sets of account types, one for the sending side and one for the receiving side. These add to
 * whatever BaseTransferQuery already carries. Each field has a static descriptor that names it,
 * its owner class and its element type. Fields start null and change only through the setters.
 */
package org.alnovel.model.banking.accounts;

import java.util.Set;

import org.alnovel.model.SetProperty;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transactions.TransOverviewQuery;

/**
 * Query parameters for account histories overview.
 */
public class AccountHistoriesOverviewQuery extends BaseTransferQuery implements TransOverviewQuery {

    private static final long serialVersionUID = 1L;

    /**
     * Each descriptor's name string equals the field it describes, and its class argument equals
     * that set's element type; FROM_ACCOUNTS and TO_ACCOUNTS share AccountTypeVO but describe
     * separate fields.
     */
    public static final SetProperty<CurrencyVO, AccountHistoriesOverviewQuery> CURRENCIES = new SetProperty<>(AccountHistoriesOverviewQuery.class, "currencies", CurrencyVO.class);
    public static final SetProperty<AccountTypeVO, AccountHistoriesOverviewQuery> FROM_ACCOUNTS = new SetProperty<>(AccountHistoriesOverviewQuery.class, "fromAccounts", AccountTypeVO.class);
    public static final SetProperty<AccountTypeVO, AccountHistoriesOverviewQuery> TO_ACCOUNTS = new SetProperty<>(AccountHistoriesOverviewQuery.class, "toAccounts", AccountTypeVO.class);

    /**
     * All three sets start null, not empty, so a getter called before its setter returns null.
     */
    private Set<CurrencyVO> currencies;
    private Set<AccountTypeVO> fromAccounts;
    private Set<AccountTypeVO> toAccounts;

    public Set<CurrencyVO> getCurrencies() {
        return currencies;
    }

    public Set<AccountTypeVO> getFromAccounts() {
        return fromAccounts;
    }

    public Set<AccountTypeVO> getToAccounts() {
        return toAccounts;
    }

    /**
     * Stores the caller's set itself, not a copy, so later changes to that set show through this
     * query; null is stored as given.
     */
    public void setCurrencies(final Set<CurrencyVO> currencies) {
        this.currencies = currencies;
    }

    public void setFromAccounts(final Set<AccountTypeVO> fromAccounts) {
        this.fromAccounts = fromAccounts;
    }

    public void setToAccounts(final Set<AccountTypeVO> toAccounts) {
        this.toAccounts = toAccounts;
    }
}
