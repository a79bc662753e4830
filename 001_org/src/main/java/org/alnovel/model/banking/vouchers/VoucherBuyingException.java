package org.alnovel.model.banking.vouchers;

import org.alnovel.model.FrameworkException;

/**
 * Thrown on voucher buying.
 */
public class VoucherBuyingException extends FrameworkException {

    private static final long serialVersionUID = 1L;

}
