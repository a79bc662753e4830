/*
 * Manages transfer statuses within their flows and moves transfers between them. changeStatus
 * checks a requested status against the transfer type's flows and getPossibleNext, then fires the
 * change-status extension point around the change, logs it and reindexes the transfer.
 * setInitialStatuses assigns a type's starting statuses with log entries, and getLog reads the
 * history of one flow. resolveValidator keeps a status's possible next statuses within its own
 * flow and never lets them include the status itself.
 */
package org.alnovel.impl.banking;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.alnovel.entities.banking.QTransferStatus;
import org.alnovel.entities.banking.QTransferStatusLog;
import org.alnovel.entities.banking.Transfer;
import org.alnovel.entities.banking.TransferStatus;
import org.alnovel.entities.banking.TransferStatusFlow;
import org.alnovel.entities.banking.TransferStatusLog;
import org.alnovel.entities.system.CustomScript;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.search.TransferSearchHandler;
import org.alnovel.impl.system.CustomScriptServiceLocal;
import org.alnovel.impl.system.ExtensionPointAccessor;
import org.alnovel.impl.system.ExtensionPointFilter;
import org.alnovel.impl.system.ExtensionPointServiceLocal;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.transferstatus.ChangeTransferStatusDTO;
import org.alnovel.model.banking.transferstatus.TransferStatusDTO;
import org.alnovel.model.banking.transferstatus.TransferStatusData;
import org.alnovel.model.banking.transferstatus.TransferStatusDetailedVO;
import org.alnovel.model.banking.transferstatus.TransferStatusFlowVO;
import org.alnovel.model.banking.transferstatus.TransferStatusVO;
import org.alnovel.model.system.extensionpoints.TransferExtensionPointEvent;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TransferStatusServiceImpl extends CRUDServiceImpl<TransferStatus, QTransferStatus, TransferStatusDTO, TransferStatusData, TransferStatusFlowVO> implements TransferStatusServiceLocal {
    @Autowired
    private ExtensionPointServiceLocal extensionPointService;
    @Autowired
    private CustomScriptServiceLocal customScriptService;
    @Autowired
    private TransferSearchHandler transferSearchHandler;

    public TransferStatusServiceImpl() {
        super(TransferStatus.class, QTransferStatus.transferStatus, TransferStatusDTO.class);
    }

    public void changeStatus(ChangeTransferStatusDTO dto) throws FrameworkException {
        Transfer transfer = conversionHandler.convert(Transfer.class, dto.getTransfer());
        TransferStatus newStatus = conversionHandler.convert(TransferStatus.class, dto.getNewStatus());
        // A missing new status leaves the flow null, which the next check rejects with
        // IllegalActionException.
        TransferStatusFlow flow = newStatus == null ? null : newStatus.getFlow();

        // Validate the flow
        if (flow == null || !(transfer.getType().getStatusFlows().contains(flow))) {
            throw new IllegalActionException();
        }
        // Validate the new status is in the possible ones
        List<TransferStatus> possibleNext = getPossibleNext(transfer, flow);
        // A null list means the transfer has no current status in this flow, so no change is
        // allowed.
        if (possibleNext == null || !possibleNext.contains(newStatus)) {
            throw new IllegalActionException();
        }

        // Fire the extension point
        ExtensionPointAccessor extensionPointAccessor = extensionPointService.newAccessor(TransferExtensionPointEvent.CHANGE_STATUS, new ExtensionPointFilter(transfer.getType()))
                .attribute("transfer", transfer)
                .attribute("flow", flow)
                .attribute("oldStatus", transfer.getStatus(flow))
                .attribute("newStatus", newStatus)
                .attribute("comments", dto.getComments());
        // fireValidated runs before the status or log changes, and fireSaved only after the log is
        // persisted. oldStatus was read before setStatus, so it holds the previous value.
        extensionPointAccessor.fireValidated();

        // Set the new status
        transfer.setStatus(flow, newStatus);

        // Log the change
        TransferStatusLog log = new TransferStatusLog();
        log.setTransfer(transfer);
        log.setStatus(newStatus);
        log.setDate(new Date());
        log.setComments(dto.getComments());
        log.setBy(getLoggedBasicUser());
        persist(log);
        extensionPointAccessor.fireSaved();
        // Reindexing comes last, so the search index sees the new status.
        transferSearchHandler.index(transfer);
    }

    @Override
    public List<TransferStatusLog> getLog(Transfer transfer, TransferStatusFlow flow) {
        QTransferStatusLog status = QTransferStatusLog.transferStatusLog;
        // Entries are matched through the logged status's flow, newest first, so entries from the
        // transfer's other flows are excluded.
        return from(status).where(status.transfer().eq(transfer), status.status().flow().eq(flow)).orderBy(status.date.desc()).list(status);
    }

    @Override
    public List<TransferStatus> getPossibleNext(Transfer transfer, TransferStatusFlow flow) {
        TransferStatus currentStatus = transfer.getStatus(flow);
        if (currentStatus == null) {
            // No current status means no transitions; changeStatus treats this null as not
            // allowed.
            return null;
        }
        List<TransferStatus> possibleStatuses = null;
        // Check if we have a custom script
        CustomScript script = flow.getScript();
        if (script != null) {
            // When the flow has a script, it decides the options, given the transfer, the flow and
            // the current status. A null result falls back to the current status's configured next
            // statuses.
            possibleStatuses = customScriptService.newAccessor(script, flow.getScriptParameters())
                    .bind("transfer", transfer)
                    .bind("flow", flow)
                    .bind("status", currentStatus)
                    .runForList(TransferStatus.class);
        }
        // Default to the possible next statuses from the current one
        if (possibleStatuses == null) {
            // Copied so that removing the current status and sorting leave the status's own
            // collection untouched.
            possibleStatuses = new ArrayList<TransferStatus>(currentStatus.getPossibleNext());
        }

        // Never return the current status
        possibleStatuses.remove(currentStatus);
        // Order by the name
        Collections.sort(possibleStatuses);
        return possibleStatuses;
    }

    public List<TransferStatusDetailedVO> list(TransferStatusFlowVO vo) throws FrameworkException {
        TransferStatusFlow flow = conversionHandler.convert(TransferStatusFlow.class, vo);
        return conversionHandler.convertList(TransferStatusDetailedVO.class, listByFlow(flow));
    }

    @Override
    public TransferStatus newEntity(TransferStatusFlowVO param) {
        TransferStatusFlow flow = conversionHandler.convert(TransferStatusFlow.class, param);
        TransferStatus entity = new TransferStatus();
        entity.setFlow(flow);
        return entity;
    }

    @Override
    public void setInitialStatuses(Transfer transfer) {
        // Example: if the transfer already holds initial status A in flow F, A is skipped and no
        // log is written. A different status in F is replaced by A and logged.
        for (TransferStatus status : transfer.getType().getInitialStatuses()) {
            TransferStatusFlow flow = status.getFlow();
            // Not needed to set the same status
            if (!status.equals(transfer.getStatus(flow))) {
                transfer.setStatus(flow, status);
                createLog(transfer, status);
            }
        }
    }

    @Override
    protected TransferStatusData getData(TransferStatus entity) {
        TransferStatusData data = new TransferStatusData();
        data.setDto(toDTO(entity));
        // Candidates are all statuses of the same flow, in name order.
        List<TransferStatus> list = listByFlow(entity.getFlow());
        list.remove(entity); // never list this status as possible next
        data.setPossibleNext(conversionHandler.convertList(TransferStatusVO.class, list));
        return data;
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        registry.register($.flow().network());
    }

    @Override
    protected Validator resolveValidator(TransferStatusDTO vo) {
        Validator validator = new Validator();
        // The flow is required. When it resolves, possible next statuses must come from that
        // flow's statuses, minus the one being edited.
        validator.property(TransferStatusDTO.FLOW, BankingKeys.TransferStatus.FLOW).required();
        TransferStatusFlow flow = conversionHandler.convert(TransferStatusFlow.class, vo.getFlow());
        if (flow != null) {
            List<TransferStatusDetailedVO> list = list(vo.getFlow());
            if (vo.isPersistent()) {
                list.remove(new TransferStatusVO(vo.getId()));
            }
            validator.property(TransferStatusDTO.POSSIBLE_NEXT, BankingKeys.TransferStatus.POSSIBLE_NEXT).anyOf(list);
        }
        // Applied even when no flow resolves, so a status can never list itself as a next status.
        validator.property(TransferStatusDTO.POSSIBLE_NEXT, BankingKeys.TransferStatus.POSSIBLE_NEXT).noneOf(new TransferStatusVO(vo.getId()));
        return validator;
    }

    /**
     * Create a log entry for the given status
     */
    private TransferStatusLog createLog(Transfer transfer, TransferStatus status) {
        // Unlike the log in changeStatus, this entry has no comments and is persisted through
        // entityManagerHandler.
        TransferStatusLog log = new TransferStatusLog();
        log.setDate(new Date());
        log.setBy(getLoggedBasicUser());
        log.setTransfer(transfer);
        log.setStatus(status);
        entityManagerHandler.persist(log);
        return log;
    }

    private List<TransferStatus> listByFlow(TransferStatusFlow flow) {
        // Statuses of one flow in name order, used by both getData and list.
        return (List) from().where($.flow().eq(flow)).orderBy($.name.asc()).list($);
    }

}
