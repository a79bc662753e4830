package org.alnovel.security.banking;

/**
 * The voucher custom field possible value service security.
 */
public class VoucherCustomFieldPossibleValueServiceSecurity {

}
