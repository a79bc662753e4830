package org.alnovel.model.banking.transactions;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The natures of transactions.
 */
public enum TransactionNature {

    CHARGEBACK,

    EXTERNAL_PAYMENT,
    IMPORT,

    ORDER_PAYMENT,

    PAYMENT,

    PAYMENT_REQUEST,

    RECURRING_PAYMENT,

    SCHEDULED_PAYMENT,

    TICKET;

    private static final Set<TransactionNature> BASE_PAYMENT = Collections.unmodifiableSet(EnumSet.of(PAYMENT, SCHEDULED_PAYMENT, RECURRING_PAYMENT));

    /**
     * Returns the natures of the payments performed by the payer (direct, scheduled and recurring
     * payments), which have a creation type
     */
    public static Set<TransactionNature> basePayment() {
        return BASE_PAYMENT;
    }

    /**
     * Whether transactions of this nature are paid in installments or occurrences
     */
    public boolean hasInstallments() {
        return this == SCHEDULED_PAYMENT || this == RECURRING_PAYMENT;
    }

    /**
     * Whether transactions of this nature have a status of their own
     */
    public boolean hasStatus() {
        return this == EXTERNAL_PAYMENT || this == PAYMENT_REQUEST || this == RECURRING_PAYMENT || this == SCHEDULED_PAYMENT || this == TICKET;
    }

}
