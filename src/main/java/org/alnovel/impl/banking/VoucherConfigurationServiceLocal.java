/*
 * Extends the public voucher configuration service with the CRUD contract for VoucherConfiguration
 * entities, whose CRUD parameter is a CurrencyVO. It adds listings of configurations: all, enabled
 * for a user, visible to a user, and a permission holder per configuration.
 */
package org.alnovel.impl.banking;

import java.util.List;

import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.entities.users.User;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationDTO;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationData;
import org.alnovel.services.banking.VoucherConfigurationService;

/**
 * Implementation-side extension of {@link VoucherConfigurationService}.
 */
public interface VoucherConfigurationServiceLocal extends VoucherConfigurationService, CRUDServiceLocal<VoucherConfiguration, VoucherConfigurationDTO, VoucherConfigurationData, CurrencyVO> {

    List<VoucherConfiguration> listAll() throws FrameworkException;

    List<VoucherConfiguration> listEnabled(User user);

    List<VoucherConfiguration> listVisible(User user);

    /**
     * The flags choose whether visibility counts viewing transactions, viewing vouchers, or both.
     */
    List<VoucherConfiguration> listVisible(User user, boolean viewTransactions, boolean viewVouchers);

    /**
     * Returns a BooleanPropertiesHolder keyed by VoucherConfiguration, giving per-configuration
     * boolean permissions for the user.
     */
    BooleanPropertiesHolder<VoucherConfiguration> resolveVoucherConfigurationPermissions(User user);

}
