package org.alnovel.model.banking.transfers;

/**
 * Value object for installment transfer.
 */
public class InstallmentTransferVO extends TransferVO {

    private static final long serialVersionUID = 1L;
}
