package org.alnovel.model.banking.transfers;

/**
 * Value object for chargeback transfer.
 */
public class ChargebackTransferVO extends TransferVO {

    private static final long serialVersionUID = 1L;
}
