package org.alnovel.model.banking.vouchers;

/**
 * The possible values of a voucher order by.
 */
public enum VoucherOrderBy {
    CREATION_DATE_DESC,
    CREATION_DATE_ASC,
    EXPIRATION_DATE_ASC,
    EXPIRATION_DATE_DESC;
}
