/*
 * Adds to EntityData for a TransferStatusDTO a list of TransferStatusVO held under the name
 * possibleNext.
 */
package org.alnovel.model.banking.transferstatus;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.ListProperty;

/**
 * Data for transfer status.
 */
public class TransferStatusData extends EntityData<TransferStatusDTO> {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<TransferStatusVO, TransferStatusData> POSSIBLE_NEXT = new ListProperty<>(TransferStatusData.class, "possibleNext", TransferStatusVO.class);

    /**
     * A List here while TransferStatusDTO uses a Set under the same name, so order and repeats are
     * kept here but not there.
     */
    private List<TransferStatusVO> possibleNext;

    public List<TransferStatusVO> getPossibleNext() {
        return possibleNext;
    }

    public void setPossibleNext(final List<TransferStatusVO> possibleNext) {
        this.possibleNext = possibleNext;
    }
}
