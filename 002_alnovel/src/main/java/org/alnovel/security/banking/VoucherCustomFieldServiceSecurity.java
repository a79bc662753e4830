package org.alnovel.security.banking;

/**
 * The voucher custom field service security.
 */
public class VoucherCustomFieldServiceSecurity {

}
