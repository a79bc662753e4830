package org.alnovel.model.banking.voucherconfigurations;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object for voucher configuration.
 */
public class VoucherConfigurationVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;
}
