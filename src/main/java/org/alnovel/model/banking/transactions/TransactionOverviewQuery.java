/*
 * Holds the filters for an overview search over transactions: sets of origin and destination
 * account types, a set of currencies and a pendingMyAuthorization flag, on top of
 * BaseTransactionQuery. Its three set getters fulfil TransOverviewQuery, so code written against
 * that interface reads these same fields.
 */
package org.alnovel.model.banking.transactions;

import java.util.Set;

import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.banking.currencies.CurrencyVO;

/**
 * Query parameters for transaction overview.
 */
public class TransactionOverviewQuery extends BaseTransactionQuery implements TransOverviewQuery {

    private static final long serialVersionUID = 1L;

    /**
     * The SetProperty descriptors match the Set fields, while the boolean flag below uses a plain
     * Property with the boxed Boolean type.
     */
    public static final SetProperty<AccountTypeVO, TransactionOverviewQuery> TO_ACCOUNTS = new SetProperty<>(TransactionOverviewQuery.class, "toAccounts", AccountTypeVO.class);
    public static final SetProperty<AccountTypeVO, TransactionOverviewQuery> FROM_ACCOUNTS = new SetProperty<>(TransactionOverviewQuery.class, "fromAccounts", AccountTypeVO.class);
    public static final SetProperty<CurrencyVO, TransactionOverviewQuery> CURRENCIES = new SetProperty<>(TransactionOverviewQuery.class, "currencies", CurrencyVO.class);
    public static final Property<Boolean, TransactionOverviewQuery> PENDING_MY_AUTHORIZATION = new Property<>(TransactionOverviewQuery.class, "pendingMyAuthorization", Boolean.class);

    private Set<AccountTypeVO> toAccounts;
    private Set<AccountTypeVO> fromAccounts;
    private Set<CurrencyVO> currencies;
    /**
     * Primitive, so it stays false unless setPendingMyAuthorization(true) is called.
     */
    private boolean pendingMyAuthorization;

    /**
     * Returns the stored reference, which is null when no setter has run; the same holds for the
     * two account getters.
     */
    public Set<CurrencyVO> getCurrencies() {
        return currencies;
    }

    public Set<AccountTypeVO> getFromAccounts() {
        return fromAccounts;
    }

    public Set<AccountTypeVO> getToAccounts() {
        return toAccounts;
    }

    public boolean isPendingMyAuthorization() {
        return pendingMyAuthorization;
    }

    public void setCurrencies(final Set<CurrencyVO> currencies) {
        this.currencies = currencies;
    }

    public void setFromAccounts(final Set<AccountTypeVO> fromAccounts) {
        this.fromAccounts = fromAccounts;
    }

    public void setPendingMyAuthorization(final boolean pendingMyAuthorization) {
        this.pendingMyAuthorization = pendingMyAuthorization;
    }

    public void setToAccounts(final Set<AccountTypeVO> toAccounts) {
        this.toAccounts = toAccounts;
    }
}
