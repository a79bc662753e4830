package org.alnovel.model.banking.vouchers;

import org.alnovel.model.QueryParameters;

/**
 * Query parameters for basic voucher.
 */
public class BasicVoucherQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;
}
