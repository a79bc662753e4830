package org.alnovel.model.banking.vouchers;

import org.alnovel.model.FrameworkException;

/**
 * Thrown on voucher redeeming.
 */
public class VoucherRedeemingException extends FrameworkException {

    private static final long serialVersionUID = 1L;

}
