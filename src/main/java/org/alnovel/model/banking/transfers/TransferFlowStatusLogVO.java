/*
 * Pairs one transfer status flow with the list of status log entries recorded for it; TransferData
 * keeps a list of these as its status log. Both fields start null.
 */
package org.alnovel.model.banking.transfers;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.transferstatus.TransferStatusFlowVO;
import org.alnovel.model.banking.transferstatus.TransferStatusLogVO;

/**
 * Value object for transfer flow status log.
 */
public class TransferFlowStatusLogVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The descriptor's name string matches the field, like the LOG list descriptor below it.
     */
    public static final Property<TransferStatusFlowVO, TransferFlowStatusLogVO> FLOW = new Property<>(TransferFlowStatusLogVO.class, "flow", TransferStatusFlowVO.class);
    public static final ListProperty<TransferStatusLogVO, TransferFlowStatusLogVO> LOG = new ListProperty<>(TransferFlowStatusLogVO.class, "log", TransferStatusLogVO.class);

    private TransferStatusFlowVO flow;
    /**
     * Held by reference; an empty list and a null list are different states, and callers reading
     * it must handle both.
     */
    private List<TransferStatusLogVO> log;

    public TransferStatusFlowVO getFlow() {
        return flow;
    }

    public List<TransferStatusLogVO> getLog() {
        // Returns the stored list itself, so changes made to it change this object.
        return log;
    }

    public void setFlow(final TransferStatusFlowVO flow) {
        this.flow = flow;
    }

    public void setLog(final List<TransferStatusLogVO> log) {
        this.log = log;
    }
}
