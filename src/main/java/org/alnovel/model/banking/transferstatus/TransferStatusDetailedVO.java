package org.alnovel.model.banking.transferstatus;

/**
 * Value object for transfer status detailed.
 */
public class TransferStatusDetailedVO extends TransferStatusVO {

    private static final long serialVersionUID = 1L;
}
