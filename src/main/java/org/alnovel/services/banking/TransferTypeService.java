/*
 * Adds a paged search to the generic CRUD contract for transfer types, whose third type argument
 * is TransferTypeDataParams.
 */
package org.alnovel.services.banking;

import org.alnovel.model.banking.transfertypes.TransferTypeDTO;
import org.alnovel.model.banking.transfertypes.TransferTypeData;
import org.alnovel.model.banking.transfertypes.TransferTypeDataParams;
import org.alnovel.model.banking.transfertypes.TransferTypeQuery;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.services.CRUDService;
import org.alnovel.utils.Page;

/**
 * Service interface for transfer type.
 */
public interface TransferTypeService extends CRUDService<TransferTypeDTO, TransferTypeData, TransferTypeDataParams> {

    /**
     * Returns one Page of TransferTypeVO matching the given query and declares no checked
     * exception.
     */
    Page<TransferTypeVO> search(TransferTypeQuery queryParameters);

}
