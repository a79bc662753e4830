package org.alnovel.impl.banking;

/**
 * The voucher details on payment.
 */
public class VoucherDetailsOnPayment {

}
