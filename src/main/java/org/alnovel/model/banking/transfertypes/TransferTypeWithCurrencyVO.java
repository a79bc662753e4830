/*
 * Extends TransferTypeVO with a CurrencyVO, so the object carries inherited identity, source and
 * destination account types, and a currency. The currency starts null, and nothing ties it to
 * either account type.
 */
package org.alnovel.model.banking.transfertypes;

import org.alnovel.model.Property;
import org.alnovel.model.banking.currencies.CurrencyVO;

/**
 * Value object for transfer type with currency.
 */
public class TransferTypeWithCurrencyVO extends TransferTypeVO {

    private static final long serialVersionUID = 1L;

    public static final Property<CurrencyVO, TransferTypeWithCurrencyVO> CURRENCY = new Property<>(TransferTypeWithCurrencyVO.class, "currency", CurrencyVO.class);

    private CurrencyVO currency;

    public CurrencyVO getCurrency() {
        return currency;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }
}
