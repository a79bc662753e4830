/*
 * Light reference to a voucher type that adds one voucher configuration, with its CONFIGURATION
 * descriptor, to the fields inherited from ConfigurationEntityVO.
 */
package org.alnovel.model.banking.vouchertypes;

import org.alnovel.model.ConfigurationEntityVO;
import org.alnovel.model.Property;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationVO;

/**
 * Value object for voucher type.
 */
public class VoucherTypeVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

    public static final Property<VoucherConfigurationVO, VoucherTypeVO> CONFIGURATION = new Property<>(VoucherTypeVO.class, "configuration", VoucherConfigurationVO.class);

    private VoucherConfigurationVO configuration;

    public VoucherTypeVO() {
    }

    /**
     * Builds a reference carrying only an id through the inherited setId, so new VoucherTypeVO(5L)
     * has id 5 and a null configuration.
     */
    public VoucherTypeVO(final Long id) {
        setId(id);
    }

    public VoucherConfigurationVO getConfiguration() {
        return configuration;
    }

    public void setConfiguration(final VoucherConfigurationVO configuration) {
        this.configuration = configuration;
    }
}
