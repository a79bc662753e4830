/*
 * Extends the public transfer status service with the CRUD contract for TransferStatus entities,
 * whose CRUD parameter is a TransferStatusFlowVO. It adds the per-transfer operations: reading the
 * status log and possible next statuses within one flow, setting initial statuses, changing status
 * from a DTO, and listing detailed statuses of a flow.
 */
package org.alnovel.impl.banking;

import java.util.List;

import org.alnovel.entities.banking.Transfer;
import org.alnovel.entities.banking.TransferStatus;
import org.alnovel.entities.banking.TransferStatusFlow;
import org.alnovel.entities.banking.TransferStatusLog;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.banking.transferstatus.TransferStatusDTO;
import org.alnovel.model.banking.transferstatus.TransferStatusData;
import org.alnovel.model.banking.transferstatus.TransferStatusFlowVO;
import org.alnovel.services.banking.TransferStatusService;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.transferstatus.ChangeTransferStatusDTO;
import org.alnovel.model.banking.transferstatus.TransferStatusDetailedVO;

/**
 * Implementation-side extension of {@link TransferStatusService}.
 */
public interface TransferStatusServiceLocal extends TransferStatusService, CRUDServiceLocal<TransferStatus, TransferStatusDTO, TransferStatusData, TransferStatusFlowVO> {

    /**
     * Both the log and the next-status lookup are asked per transfer and flow pair, since a
     * transfer can be read against one TransferStatusFlow at a time.
     */
    List<TransferStatusLog> getLog(Transfer transfer, TransferStatusFlow flow);

    List<TransferStatus> getPossibleNext(Transfer transfer, TransferStatusFlow flow);

    /**
     * Takes only the transfer, so it applies across flows rather than to one.
     */
    void setInitialStatuses(Transfer transfer);

    /**
     * Works from a ChangeTransferStatusDTO instead of entities, and declares FrameworkException.
     */
    void changeStatus(ChangeTransferStatusDTO dto) throws FrameworkException;

    List<TransferStatusDetailedVO> list(TransferStatusFlowVO vo) throws FrameworkException;

}
