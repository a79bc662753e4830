/*
 * Extends EntityData typed on TransferFilterDTO with the list of transfer types that can be picked
 * for the filter's transferTypes set. The list is stored by reference, and nothing here checks the
 * DTO against it.
 */
package org.alnovel.model.banking.transferfilters;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.ListProperty;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;

/**
 * Data for transfer filter.
 */
public class TransferFilterData extends EntityData<TransferFilterDTO> {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<TransferTypeVO, TransferFilterData> TRANSFER_TYPES = new ListProperty<>(TransferFilterData.class, "transferTypes", TransferTypeVO.class);

    private List<TransferTypeVO> transferTypes;

    public List<TransferTypeVO> getTransferTypes() {
        return transferTypes;
    }

    public void setTransferTypes(final List<TransferTypeVO> transferTypes) {
        this.transferTypes = transferTypes;
    }
}
