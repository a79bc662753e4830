package org.alnovel.model.banking.vouchers;

/**
 * The possible values of a voucher action.
 */
public enum VoucherAction {

    CANCEL,

    CHANGE_EXPIRATION_DATE,

    CHANGE_NOTIFICATION_SETTINGS,

    CHANGE_PIN;

}
