package org.alnovel.model.banking.vouchers;

import org.alnovel.model.FrameworkException;

/**
 * Thrown on max total open amount.
 */
public class MaxTotalOpenAmountException extends FrameworkException {

    private static final long serialVersionUID = 1L;

}
