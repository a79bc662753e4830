/*
 * Adds to the base installment query three sets to filter on: account types on the sending side,
 * account types on the receiving side, and currencies. It also implements TransOverviewQuery, and
 * each set starts null and is stored as given.
 */
package org.alnovel.model.banking.transactions;

import java.util.Set;

import org.alnovel.model.SetProperty;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.banking.currencies.CurrencyVO;

/**
 * Query parameters for installment overview.
 */
public class InstallmentOverviewQuery extends BaseInstallmentQuery implements TransOverviewQuery {

    private static final long serialVersionUID = 1L;

    /**
     * Despite their names, toAccounts and fromAccounts hold AccountTypeVO values, so they filter
     * by account type and not by single account.
     */
    public static final SetProperty<AccountTypeVO, InstallmentOverviewQuery> TO_ACCOUNTS = new SetProperty<>(InstallmentOverviewQuery.class, "toAccounts", AccountTypeVO.class);
    public static final SetProperty<AccountTypeVO, InstallmentOverviewQuery> FROM_ACCOUNTS = new SetProperty<>(InstallmentOverviewQuery.class, "fromAccounts", AccountTypeVO.class);
    public static final SetProperty<CurrencyVO, InstallmentOverviewQuery> CURRENCIES = new SetProperty<>(InstallmentOverviewQuery.class, "currencies", CurrencyVO.class);

    /**
     * All three sets are shared by reference with the caller that set them, and null and empty are
     * not told apart here.
     */
    private Set<AccountTypeVO> toAccounts;
    private Set<AccountTypeVO> fromAccounts;
    private Set<CurrencyVO> currencies;

    public Set<CurrencyVO> getCurrencies() {
        return currencies;
    }

    public Set<AccountTypeVO> getFromAccounts() {
        return fromAccounts;
    }

    public Set<AccountTypeVO> getToAccounts() {
        return toAccounts;
    }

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
