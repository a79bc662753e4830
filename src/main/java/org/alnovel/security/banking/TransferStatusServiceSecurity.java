/*
 * Guards transfer status configuration and the change of a transfer's status. Configuration
 * listing needs ACCOUNT_CONFIGURATION view permission, and other CRUD goes through the base class.
 * changeStatus is not gated by those permissions; it converts the transfer and new status. It
 * allows the change only if the status's flow is managed for the transfer's from or to account,
 * then delegates to the local status service.
 */
package org.alnovel.security.banking;

import java.util.List;

import org.alnovel.entities.banking.Transfer;
import org.alnovel.entities.banking.TransferStatus;
import org.alnovel.entities.banking.TransferStatusFlow;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.impl.banking.TransferStatusServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.banking.transferstatus.ChangeTransferStatusDTO;
import org.alnovel.model.banking.transferstatus.TransferStatusDTO;
import org.alnovel.model.banking.transferstatus.TransferStatusData;
import org.alnovel.model.banking.transferstatus.TransferStatusDetailedVO;
import org.alnovel.model.banking.transferstatus.TransferStatusFlowVO;
import org.alnovel.security.Security;
import org.alnovel.security.SimpleConfigurationEntityCRUDServiceSecurity;
import org.alnovel.services.banking.TransferStatusService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class TransferStatusServiceSecurity
        extends
        SimpleConfigurationEntityCRUDServiceSecurity<TransferStatusDTO, TransferStatus, TransferStatusData, TransferStatusFlowVO>
        implements TransferStatusService {

    @Autowired
    private TransferStatusServiceLocal transferStatusService;
    @Autowired
    private AccountServiceLocal accountService;

    public TransferStatusServiceSecurity() {
        super(TransferStatus.class, Permission.ACCOUNT_CONFIGURATION_VIEW,
                Permission.ACCOUNT_CONFIGURATION_MANAGE);
    }

    public void changeStatus(ChangeTransferStatusDTO params) throws FrameworkException {
        // Both references are converted to entities so the new status's flow can be compared with
        // the flows managed for each account.
        Transfer transfer = conversionHandler.convert(Transfer.class, params.getTransfer());
        TransferStatus newStatus = conversionHandler.convert(TransferStatus.class, params.getNewStatus());
        // A null new status or a status without a flow skips the flow check, and the change is
        // passed straight to the local service.
        TransferStatusFlow flow = newStatus == null ? null : newStatus.getFlow();
        // Managing the flow on either side suffices. For example, flow F managed for the from
        // account but not the to account still allows the change.
        if (flow != null && !accountService.getManagedFlows(transfer.getFrom()).contains(flow)
                && !accountService.getManagedFlows(transfer.getTo()).contains(flow)) {
            throw new PermissionDeniedException();
        }
        transferStatusService.changeStatus(params);
    }

    public List<TransferStatusDetailedVO> list(TransferStatusFlowVO transferStatusFlowVO) throws FrameworkException {
        // Lists the statuses of one flow after the view check.
        checkViewPermission();
        return transferStatusService.list(transferStatusFlowVO);
    }

    @Override
    protected CRUDServiceLocal<TransferStatus, TransferStatusDTO, TransferStatusData, TransferStatusFlowVO> getImplementation() {
        return transferStatusService;
    }
}
