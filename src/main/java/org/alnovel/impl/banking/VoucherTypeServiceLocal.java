/*
 * Declares voucher type queries beyond VoucherTypeService and the generic CRUD operations, listing
 * types according to a collection of voucher configurations.
 */
package org.alnovel.impl.banking;

import java.util.Collection;
import java.util.List;

import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.entities.banking.VoucherType;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.vouchertypes.VoucherTypeDTO;
import org.alnovel.model.banking.vouchertypes.VoucherTypeData;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.services.banking.VoucherTypeService;

/**
 * Implementation-side extension of {@link VoucherTypeService}.
 */
public interface VoucherTypeServiceLocal extends VoucherTypeService, CRUDServiceLocal<VoucherType, VoucherTypeDTO, VoucherTypeData, ConfigurationVO> {

    /**
     * Takes no arguments and returns a single VoucherType entity.
     */
    VoucherType findAny();

    /**
     * allowBuying is a boxed Boolean, so callers may pass null as well as true or false.
     */
    List<VoucherType> listEnabledByConfiguration(Collection<VoucherConfiguration> configurations, Boolean allowBuying) throws FrameworkException;

    /**
     * Takes only the configurations, with no buying flag, and declares FrameworkException.
     */
    List<VoucherType> listForSearchFilterByConfiguration(Collection<VoucherConfiguration> configurations) throws FrameworkException;

}
