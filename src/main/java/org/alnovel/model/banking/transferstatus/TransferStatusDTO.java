/*
 * Edit form for one transfer status: it adds the flow the status belongs to and the set of
 * statuses that may follow it to what ConfigurationEntityDTO holds. Both start null.
 */
package org.alnovel.model.banking.transferstatus;

import java.util.Set;

import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;

/**
 * Data transfer object for transfer status.
 */
public class TransferStatusDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<TransferStatusFlowVO, TransferStatusDTO> FLOW = new Property<>(TransferStatusDTO.class, "flow", TransferStatusFlowVO.class);
    /**
     * A Set, so repeated statuses collapse under the element type's equality; TransferStatusData
     * uses a List under the same name.
     */
    public static final SetProperty<TransferStatusVO, TransferStatusDTO> POSSIBLE_NEXT = new SetProperty<>(TransferStatusDTO.class, "possibleNext", TransferStatusVO.class);

    private TransferStatusFlowVO flow;
    /**
     * Held by reference, so a caller changing the set after passing it changes this object.
     */
    private Set<TransferStatusVO> possibleNext;

    public TransferStatusFlowVO getFlow() {
        return flow;
    }

    public Set<TransferStatusVO> getPossibleNext() {
        return possibleNext;
    }

    public void setFlow(final TransferStatusFlowVO flow) {
        this.flow = flow;
    }

    public void setPossibleNext(final Set<TransferStatusVO> possibleNext) {
        this.possibleNext = possibleNext;
    }
}
