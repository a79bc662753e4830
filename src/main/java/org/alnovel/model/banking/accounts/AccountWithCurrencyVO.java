/*
 * Adds a currency reference to the account fields inherited from AccountVO; the currency starts
 * null until setCurrency is called, and since constructors are not inherited, only the implicit
 * no-argument one exists here.
 */
package org.alnovel.model.banking.accounts;

import org.alnovel.model.Property;
import org.alnovel.model.banking.currencies.CurrencyVO;

/**
 * Value object for account with currency.
 */
public class AccountWithCurrencyVO extends AccountVO {

    private static final long serialVersionUID = 1L;

    public static final Property<CurrencyVO, AccountWithCurrencyVO> CURRENCY = new Property<>(AccountWithCurrencyVO.class, "currency", CurrencyVO.class);

    private CurrencyVO currency;

    public CurrencyVO getCurrency() {
        return currency;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }
}
