package org.alnovel.model.banking.vouchers;

import org.alnovel.model.Bean;

/**
 * Data for initial redeem voucher.
 */
public class InitialRedeemVoucherData extends Bean {

    private static final long serialVersionUID = 1L;
}
