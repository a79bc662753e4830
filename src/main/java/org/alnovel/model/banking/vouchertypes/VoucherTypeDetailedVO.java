package org.alnovel.model.banking.vouchertypes;

/**
 * Value object for voucher type detailed.
 */
public class VoucherTypeDetailedVO extends VoucherTypeVO {

    private static final long serialVersionUID = 1L;
}
