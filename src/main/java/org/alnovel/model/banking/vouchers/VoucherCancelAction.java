package org.alnovel.model.banking.vouchers;

/**
 * The possible values of a voucher cancel action.
 */
public enum VoucherCancelAction {

    CANCEL_AND_CHARGEBACK,

    CANCEL_AND_REFUND,

    CANCEL_GENERATED,

    CANCEL_PENDING_PACK,

    CANCEL_PENDING_SINGLE;

}
