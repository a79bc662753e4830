package org.alnovel.model.banking.accounttypes;

/**
 * Value object for account type with currency.
 */
public class AccountTypeWithCurrencyVO extends AccountTypeVO {

    private static final long serialVersionUID = 1L;

    public AccountTypeWithCurrencyVO() {
    }

    public AccountTypeWithCurrencyVO(final Long id) {
        setId(id);
    }
}
