/*
 * Guards voucher configuration operations. Listing and list data require the account configuration
 * view permission before delegating to the local service. The other operations come from the base
 * class, using the view and manage permissions given in the constructor. It also answers whether
 * the logged user may generate vouchers for a configuration, using the admin voucher product
 * settings held in the session. The voucher guard relies on that answer when generating, assigning
 * and describing vouchers.
 */
package org.alnovel.security.banking;

import java.util.List;
import java.util.Set;

import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.entities.users.QProductAdminVoucher;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.impl.banking.VoucherConfigurationServiceLocal;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationDTO;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationData;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationDetailedVO;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationListData;
import org.alnovel.security.Security;
import org.alnovel.security.SimpleConfigurationEntityCRUDServiceSecurity;
import org.alnovel.services.banking.VoucherConfigurationService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * @see VoucherConfigurationService
 */
@Security
public class VoucherConfigurationServiceSecurity extends SimpleConfigurationEntityCRUDServiceSecurity<VoucherConfigurationDTO, VoucherConfiguration, VoucherConfigurationData, CurrencyVO> implements VoucherConfigurationService {

    @Autowired
    private VoucherConfigurationServiceLocal voucherConfigurationService;

    public VoucherConfigurationServiceSecurity() {
        // Voucher configurations share the account configuration permission pair with transfer
        // types, so one grant covers viewing or managing both.
        super(VoucherConfiguration.class, Permission.ACCOUNT_CONFIGURATION_VIEW, Permission.ACCOUNT_CONFIGURATION_MANAGE);
    }

    public boolean canGenerateVouchers(VoucherConfiguration configuration) {
        // Per-configuration boolean flags from the admin voucher product of the logged session.
        BooleanPropertiesHolder<VoucherConfiguration> permissions = getSessionData().getProducts().admin().getVouchers();
        // Keeps only the configurations whose generate flag is set; a configuration that is not
        // among them gives false below.
        Set<VoucherConfiguration> allowedConfigurations = permissions.keysSet(QProductAdminVoucher.productAdminVoucher.generate);
        return allowedConfigurations.contains(configuration);
    }

    @Override
    public VoucherConfigurationListData getListData() throws FrameworkException {
        // The view permission is checked before any data is fetched from the local service.
        checkViewPermission();
        return voucherConfigurationService.getListData();
    }

    @Override
    public List<VoucherConfigurationDetailedVO> list() throws FrameworkException {
        checkViewPermission();
        return voucherConfigurationService.list();
    }

    @Override
    protected CRUDServiceLocal<VoucherConfiguration, VoucherConfigurationDTO, VoucherConfigurationData, CurrencyVO> getImplementation() {
        return voucherConfigurationService;
    }
}
