package org.alnovel.model.banking.transactions;

import org.alnovel.model.Bean;

/**
 * Data transfer object for perform base payment.
 */
public class PerformBasePaymentDTO extends Bean {

    private static final long serialVersionUID = 1L;
}
