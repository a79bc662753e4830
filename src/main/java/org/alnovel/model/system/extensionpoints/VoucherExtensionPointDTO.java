/*
 * Describes a voucher extension point by two sets: the voucher events it runs on and the voucher
 * configurations it applies to, each with a matching SetProperty constant. It extends
 * ExtensionPointDTO directly, unlike the user and transfer variants here, so it carries no group
 * or transfer type.
 */
package org.alnovel.model.system.extensionpoints;

import java.util.Set;

import org.alnovel.model.SetProperty;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationVO;

/**
 * Data transfer object for voucher extension point.
 */
public class VoucherExtensionPointDTO extends ExtensionPointDTO {

    private static final long serialVersionUID = 1L;

    public static final SetProperty<VoucherExtensionPointEvent, VoucherExtensionPointDTO> EVENTS = new SetProperty<>(VoucherExtensionPointDTO.class, "events", VoucherExtensionPointEvent.class);
    /**
     * Its name string matches the voucherConfigurations field, as the EVENTS string matches
     * events.
     */
    public static final SetProperty<VoucherConfigurationVO, VoucherExtensionPointDTO> VOUCHER_CONFIGURATIONS = new SetProperty<>(VoucherExtensionPointDTO.class, "voucherConfigurations", VoucherConfigurationVO.class);

    private Set<VoucherExtensionPointEvent> events;
    private Set<VoucherConfigurationVO> voucherConfigurations;

    public Set<VoucherExtensionPointEvent> getEvents() {
        return events;
    }

    public Set<VoucherConfigurationVO> getVoucherConfigurations() {
        return voucherConfigurations;
    }

    public void setEvents(final Set<VoucherExtensionPointEvent> events) {
        this.events = events;
    }

    public void setVoucherConfigurations(final Set<VoucherConfigurationVO> voucherConfigurations) {
        this.voucherConfigurations = voucherConfigurations;
    }
}
