/*
 * Declares the transfer fee operations on top of the generic CRUD contract, whose type arguments
 * are the fee DTO, the fee data holder and TransferTypeVO.
 */
package org.alnovel.services.banking;

import java.util.List;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.transferfees.TransferFeeDTO;
import org.alnovel.model.banking.transferfees.TransferFeeData;
import org.alnovel.model.banking.transferfees.TransferFeeVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.banking.transfertypes.TransferTypeWithCurrencyVO;
import org.alnovel.services.CRUDService;

/**
 * Service interface for transfer fee.
 */
public interface TransferFeeService extends CRUDService<TransferFeeDTO, TransferFeeData, TransferTypeVO> {

    /**
     * Lists fee value objects for the given transfer type and declares no checked exception.
     */
    List<TransferFeeVO> list(TransferTypeVO transferTypeVO);

    /**
     * Takes a fee and returns transfer types paired with a currency; it may throw
     * FrameworkException.
     */
    List<TransferTypeWithCurrencyVO> listPossibleGeneratedTransferTypes(TransferFeeDTO fee) throws FrameworkException;

}
