/*
 * Entity data bound to CurrencyDTO by its type parameter, with no fields of its own.
 */
package org.alnovel.model.banking.currencies;

import org.alnovel.model.EntityData;

/**
 * Data for currency.
 */
public class CurrencyData extends EntityData<CurrencyDTO> {

    private static final long serialVersionUID = 1L;
}
