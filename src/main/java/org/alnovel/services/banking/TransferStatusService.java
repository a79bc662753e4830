package org.alnovel.services.banking;

import org.alnovel.model.banking.transferstatus.TransferStatusDTO;
import org.alnovel.model.banking.transferstatus.TransferStatusData;
import org.alnovel.model.banking.transferstatus.TransferStatusFlowVO;
import org.alnovel.services.CRUDService;

/**
 * Service interface for transfer status.
 */
public interface TransferStatusService extends CRUDService<TransferStatusDTO, TransferStatusData, TransferStatusFlowVO> {

}
