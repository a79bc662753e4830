/*
 * Search filter for account fees by account type, currency and name, plus a returnDisabled flag.
 * Each private field has a Property constant with the same name string and value type.
 */
package org.alnovel.model.banking.accountfees;

import org.alnovel.model.Property;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.banking.currencies.CurrencyVO;

/**
 * Query parameters for account fee.
 */
public class AccountFeeQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    public static final Property<AccountTypeVO, AccountFeeQuery> ACCOUNT_TYPE = new Property<>(AccountFeeQuery.class, "accountType", AccountTypeVO.class);
    public static final Property<CurrencyVO, AccountFeeQuery> CURRENCY = new Property<>(AccountFeeQuery.class, "currency", CurrencyVO.class);
    public static final Property<String, AccountFeeQuery> NAME = new Property<>(AccountFeeQuery.class, "name", String.class);
    /**
     * The constant is typed Boolean.class but the field is a primitive boolean, so an unset query
     * holds false rather than null, and isReturnDisabled never returns null.
     */
    public static final Property<Boolean, AccountFeeQuery> RETURN_DISABLED = new Property<>(AccountFeeQuery.class, "returnDisabled", Boolean.class);

    private AccountTypeVO accountType;
    private CurrencyVO currency;
    /**
     * This may be null; the setter stores the string as given, with no trimming or change of case.
     */
    private String name;
    private boolean returnDisabled;

    public AccountTypeVO getAccountType() {
        return accountType;
    }

    public CurrencyVO getCurrency() {
        return currency;
    }

    public String getName() {
        return name;
    }

    public boolean isReturnDisabled() {
        return returnDisabled;
    }

    public void setAccountType(final AccountTypeVO accountType) {
        this.accountType = accountType;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setReturnDisabled(final boolean returnDisabled) {
        this.returnDisabled = returnDisabled;
    }
}
