package org.alnovel.model.banking.transactions;

/**
 * The possible values of a payment creation type.
 */
public enum PaymentCreationType {

    DIRECT,

    EASY_INVOICE,

    EXTERNAL,

    IMPORT,

    ORDER,

    POS,

    REQUEST,

    TICKET,

    VOUCHER_BUYING,

    VOUCHER_REDEEMING,

    VOUCHER_REFUNDING,

    VOUCHER_TOP_UP;

}
