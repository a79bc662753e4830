/*
 * Adds a list of transfer types to the extension point data; this List may keep an order and
 * duplicates that the DTO's Set of transfer types cannot.
 */
package org.alnovel.model.system.extensionpoints;

import java.util.List;

import org.alnovel.model.banking.transfertypes.TransferTypeVO;

/**
 * Data of extension point with transfer type.
 */
public class ExtensionPointWithTransferTypeData extends ExtensionPointData {

    private static final long serialVersionUID = 1L;

    private List<TransferTypeVO> transferTypes;

    public List<TransferTypeVO> getTransferTypes() {
        return transferTypes;
    }

    public void setTransferTypes(final List<TransferTypeVO> transferTypes) {
        this.transferTypes = transferTypes;
    }
}
