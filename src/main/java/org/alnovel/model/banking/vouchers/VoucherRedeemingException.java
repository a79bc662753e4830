package org.alnovel.model.banking.vouchers;

import org.alnovel.model.FrameworkException;

/**
 * Base of the errors which prevent a voucher from being redeemed.
 */
public class VoucherRedeemingException extends FrameworkException {

    private static final long serialVersionUID = 1L;
}
