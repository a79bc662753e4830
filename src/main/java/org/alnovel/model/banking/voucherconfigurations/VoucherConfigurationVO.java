/*
 * A reference form of a voucher configuration that adds one CurrencyVO field to what
 * ConfigurationEntityVO provides. VoucherConfigurationDetailedVO extends it without adding fields
 * of its own.
 */
package org.alnovel.model.banking.voucherconfigurations;

import org.alnovel.model.ConfigurationEntityVO;
import org.alnovel.model.Property;
import org.alnovel.model.banking.currencies.CurrencyVO;

/**
 * Value object for voucher configuration.
 */
public class VoucherConfigurationVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

    public static final Property<CurrencyVO, VoucherConfigurationVO> CURRENCY = new Property<>(VoucherConfigurationVO.class, "currency", CurrencyVO.class);

    private CurrencyVO currency;

    public CurrencyVO getCurrency() {
        return currency;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }
}
