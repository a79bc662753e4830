package org.alnovel.model.banking.vouchers;

import org.alnovel.model.FrameworkException;

/**
 * Base of the errors which prevent vouchers from being bought.
 */
public class VoucherBuyingException extends FrameworkException {

    private static final long serialVersionUID = 1L;
}
