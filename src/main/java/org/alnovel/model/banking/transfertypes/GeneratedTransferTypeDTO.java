package org.alnovel.model.banking.transfertypes;

/**
 * Data transfer object for generated transfer type.
 */
public class GeneratedTransferTypeDTO extends TransferTypeDTO {

    private static final long serialVersionUID = 1L;
}
