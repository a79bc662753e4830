/*
 * Holds one account type with its currency as a single bean field, reachable through the plain
 * getter and setter or through the USER_ACCOUNT descriptor; the value is null until set and is
 * stored exactly as passed.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.banking.accounttypes.AccountTypeWithCurrencyVO;

/**
 * Data for a active user account.
 */
public class ActiveUserAccountData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<AccountTypeWithCurrencyVO, ActiveUserAccountData> USER_ACCOUNT = new Property<>(ActiveUserAccountData.class, "userAccount", AccountTypeWithCurrencyVO.class);

    private AccountTypeWithCurrencyVO userAccount;

    public AccountTypeWithCurrencyVO getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(final AccountTypeWithCurrencyVO userAccount) {
        this.userAccount = userAccount;
    }
}
