/*
 * Extends ExtensionPointData with a list of voucher configurations; being a List, it keeps order
 * and can hold repeats, unlike the Set in VoucherExtensionPointDTO.
 */
package org.alnovel.model.system.extensionpoints;

import java.util.List;

import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationVO;

/**
 * Data of voucher extension point.
 */
public class VoucherExtensionPointData extends ExtensionPointData {

    private static final long serialVersionUID = 1L;

    private List<VoucherConfigurationVO> voucherConfigurations;

    public List<VoucherConfigurationVO> getVoucherConfigurations() {
        return voucherConfigurations;
    }

    public void setVoucherConfigurations(final List<VoucherConfigurationVO> voucherConfigurations) {
        this.voucherConfigurations = voucherConfigurations;
    }
}
