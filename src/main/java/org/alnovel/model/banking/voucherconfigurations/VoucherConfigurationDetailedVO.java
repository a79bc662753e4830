package org.alnovel.model.banking.voucherconfigurations;

/**
 * Value object for voucher configuration detailed.
 */
public class VoucherConfigurationDetailedVO extends VoucherConfigurationVO {

    private static final long serialVersionUID = 1L;
}
