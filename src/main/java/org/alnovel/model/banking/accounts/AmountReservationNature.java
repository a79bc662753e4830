package org.alnovel.model.banking.accounts;

/**
 * The possible values of an amount reservation nature.
 */
public enum AmountReservationNature {

    CUSTOM,

    EXTERNAL_PAYMENT,

    INSTALLMENT,

    ORDER,

    PENDING_AUTHORIZATION,

    SCHEDULED_PAYMENT,

    TICKET,

    VOUCHER,

    VOUCHER_PACK,

    VOUCHER_TRANSACTION,

    VOUCHER_UNBLOCK;

}
