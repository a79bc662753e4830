/*
 * Extension point definition scoped to transfer types. It adds a set of transfer types to the base
 * enabled flag, script and parameters, and the authorization and transaction extension points
 * extend it.
 */
package org.alnovel.model.system.extensionpoints;

import java.util.Set;

import org.alnovel.model.SetProperty;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;

/**
 * Data transfer object for an extension point which applies to some transfer types.
 */
public class ExtensionPointWithTransferTypeDTO extends ExtensionPointDTO {

    private static final long serialVersionUID = 1L;

    public static final SetProperty<TransferTypeVO, ExtensionPointWithTransferTypeDTO> TRANSFER_TYPES = new SetProperty<>(ExtensionPointWithTransferTypeDTO.class, "transferTypes", TransferTypeVO.class);

    private Set<TransferTypeVO> transferTypes;

    public Set<TransferTypeVO> getTransferTypes() {
        return transferTypes;
    }

    /**
     * Keeps the caller's set, not a copy.
     */
    public void setTransferTypes(final Set<TransferTypeVO> transferTypes) {
        this.transferTypes = transferTypes;
    }
}
