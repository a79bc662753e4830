package org.alnovel.model.banking.transactions;

import org.alnovel.model.Bean;

/**
 * Data for chargeback.
 */
public class ChargebackData extends Bean {

    private static final long serialVersionUID = 1L;
}
