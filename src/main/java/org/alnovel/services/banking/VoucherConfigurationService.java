/*
 * Voucher configuration CRUD contract with CurrencyVO as its third type argument, plus two read
 * calls that take no arguments.
 */
package org.alnovel.services.banking;

import java.util.List;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationDTO;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationData;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationDetailedVO;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationListData;
import org.alnovel.services.CRUDService;

/**
 * Service interface for voucher configuration.
 */
public interface VoucherConfigurationService extends CRUDService<VoucherConfigurationDTO, VoucherConfigurationData, CurrencyVO> {

    /**
     * Returns the data holder for listing voucher configurations; it may throw FrameworkException.
     */
    VoucherConfigurationListData getListData() throws FrameworkException;

    /**
     * Returns voucher configurations as detailed value objects; it may throw FrameworkException.
     */
    List<VoucherConfigurationDetailedVO> list() throws FrameworkException;

}
