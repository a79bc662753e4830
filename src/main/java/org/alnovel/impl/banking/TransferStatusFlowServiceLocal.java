/*
 * Extends the public transfer status flow service with the CRUD contract for TransferStatusFlow
 * entities, whose CRUD parameter type is Void. It adds listing all flows, flows of one account
 * type, and flows as value objects.
 */
package org.alnovel.impl.banking;

import java.util.List;

import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.TransferStatusFlow;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.banking.transferstatus.TransferStatusFlowDTO;
import org.alnovel.model.banking.transferstatus.TransferStatusFlowData;
import org.alnovel.services.banking.TransferStatusFlowService;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.transferstatus.TransferStatusFlowVO;

/**
 * Implementation-side extension of {@link TransferStatusFlowService}.
 */
public interface TransferStatusFlowServiceLocal extends TransferStatusFlowService, CRUDServiceLocal<TransferStatusFlow, TransferStatusFlowDTO, TransferStatusFlowData, Void> {

    /**
     * listAll returns entities with no checked exception, while list returns TransferStatusFlowVO
     * values and declares FrameworkException.
     */
    List<TransferStatusFlow> listAll();

    List<TransferStatusFlow> listByAccountType(AccountType accountType);

    List<TransferStatusFlowVO> list() throws FrameworkException;

}
