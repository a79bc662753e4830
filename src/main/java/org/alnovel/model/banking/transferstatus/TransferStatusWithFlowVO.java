package org.alnovel.model.banking.transferstatus;

/**
 * Value object for transfer status with flow.
 */
public class TransferStatusWithFlowVO extends TransferStatusVO {

    private static final long serialVersionUID = 1L;
}
