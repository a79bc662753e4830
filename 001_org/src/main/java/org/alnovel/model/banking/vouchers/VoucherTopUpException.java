package org.alnovel.model.banking.vouchers;

import org.alnovel.model.FrameworkException;

/**
 * Thrown on voucher top up.
 */
public class VoucherTopUpException extends FrameworkException {

    private static final long serialVersionUID = 1L;

}
