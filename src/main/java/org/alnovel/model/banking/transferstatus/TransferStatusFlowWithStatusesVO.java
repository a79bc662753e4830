/*
 * A status flow value object that also lists its statuses; TransferData keeps a list of these as
 * its managed status flows.
 */
package org.alnovel.model.banking.transferstatus;

import java.util.List;

import org.alnovel.model.ListProperty;

/**
 * Value object for transfer status flow with statuses.
 */
public class TransferStatusFlowWithStatusesVO extends TransferStatusFlowVO {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<TransferStatusVO, TransferStatusFlowWithStatusesVO> STATUSES = new ListProperty<>(TransferStatusFlowWithStatusesVO.class, "statuses", TransferStatusVO.class);

    /**
     * Null until set; order is kept as given, and the getter returns the stored list itself.
     */
    private List<TransferStatusVO> statuses;

    public List<TransferStatusVO> getStatuses() {
        return statuses;
    }

    public void setStatuses(final List<TransferStatusVO> statuses) {
        this.statuses = statuses;
    }
}
