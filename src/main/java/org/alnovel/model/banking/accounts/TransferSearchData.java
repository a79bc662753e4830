/*
 * Holds a list of transfer status flows, each with its statuses, as extra data for searching
 * transfers; it has a single list field with a getter and setter.
 */
package org.alnovel.model.banking.accounts;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.banking.transferstatus.TransferStatusFlowWithStatusesVO;

/**
 * Data for transfer search.
 */
public class TransferSearchData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<TransferStatusFlowWithStatusesVO, TransferSearchData> TRANSFER_STATUS_FLOWS = new ListProperty<>(TransferSearchData.class, "transferStatusFlows", TransferStatusFlowWithStatusesVO.class);

    /**
     * The list is stored and returned by reference, so changes made to it after setting are
     * visible here.
     */
    private List<TransferStatusFlowWithStatusesVO> transferStatusFlows;

    public List<TransferStatusFlowWithStatusesVO> getTransferStatusFlows() {
        return transferStatusFlows;
    }

    public void setTransferStatusFlows(final List<TransferStatusFlowWithStatusesVO> transferStatusFlows) {
        this.transferStatusFlows = transferStatusFlows;
    }
}
