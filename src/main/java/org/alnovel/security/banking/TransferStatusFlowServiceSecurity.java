/*
 * Guards transfer status flow configuration. list requires ACCOUNT_CONFIGURATION view permission
 * before delegating to the local flow service. CRUD goes through the base class, which uses the
 * same local service with view and manage permissions.
 */
package org.alnovel.security.banking;

import java.util.List;

import org.alnovel.entities.banking.TransferStatusFlow;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.impl.banking.TransferStatusFlowServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.banking.transferstatus.TransferStatusFlowDTO;
import org.alnovel.model.banking.transferstatus.TransferStatusFlowData;
import org.alnovel.model.banking.transferstatus.TransferStatusFlowVO;
import org.alnovel.security.Security;
import org.alnovel.security.SimpleConfigurationEntityCRUDServiceSecurity;
import org.alnovel.services.banking.TransferStatusFlowService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class TransferStatusFlowServiceSecurity
        extends
        SimpleConfigurationEntityCRUDServiceSecurity<TransferStatusFlowDTO, TransferStatusFlow, TransferStatusFlowData, Void>
        implements TransferStatusFlowService {

    @Autowired
    private TransferStatusFlowServiceLocal transferStatusFlowService;

    public TransferStatusFlowServiceSecurity() {
        // View permission gates list, and manage permission gates the changes handled by the base
        // class.
        super(TransferStatusFlow.class, Permission.ACCOUNT_CONFIGURATION_VIEW,
                Permission.ACCOUNT_CONFIGURATION_MANAGE);
    }

    public List<TransferStatusFlowVO> list() throws FrameworkException {
        // A failed view check throws before the local service is asked for the flows.
        checkViewPermission();
        return transferStatusFlowService.list();
    }

    @Override
    protected CRUDServiceLocal<TransferStatusFlow, TransferStatusFlowDTO, TransferStatusFlowData, Void> getImplementation() {
        return transferStatusFlowService;
    }
}
