package org.alnovel.services.banking;

import org.alnovel.model.banking.transferstatus.TransferStatusFlowDTO;
import org.alnovel.model.banking.transferstatus.TransferStatusFlowData;
import org.alnovel.services.CRUDService;

/**
 * Service interface for transfer status flow.
 */
public interface TransferStatusFlowService extends CRUDService<TransferStatusFlowDTO, TransferStatusFlowData, Void> {

}
