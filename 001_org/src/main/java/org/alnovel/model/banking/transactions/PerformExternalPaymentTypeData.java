package org.alnovel.model.banking.transactions;

import org.alnovel.model.Bean;

/**
 * Data for perform external payment type.
 */
public class PerformExternalPaymentTypeData extends Bean {

    private static final long serialVersionUID = 1L;
}
