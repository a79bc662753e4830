/*
 * Voucher type CRUD contract with ConfigurationVO as its third type argument, plus list data and a
 * listing with no arguments.
 */
package org.alnovel.services.banking;

import java.util.List;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.vouchertypes.VoucherTypeDTO;
import org.alnovel.model.banking.vouchertypes.VoucherTypeData;
import org.alnovel.model.banking.vouchertypes.VoucherTypeListData;
import org.alnovel.model.banking.vouchertypes.VoucherTypeVO;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.services.CRUDService;

/**
 * Service interface for voucher type.
 */
public interface VoucherTypeService extends CRUDService<VoucherTypeDTO, VoucherTypeData, ConfigurationVO> {

    /**
     * Returns the holder used to list voucher types; it may throw FrameworkException.
     */
    VoucherTypeListData getListData() throws FrameworkException;

    /**
     * Returns voucher types as a list of value objects and takes no filter argument.
     */
    List<VoucherTypeVO> list() throws FrameworkException;

}
