package org.alnovel.model.banking.transactions;

import org.alnovel.model.Bean;

/**
 * Data for ticket payment type.
 */
public class TicketPaymentTypeData extends Bean {

    private static final long serialVersionUID = 1L;
}
