/*
 * Adds constructors to TransVO: new TransferVO(5L) equals new TransferVO() followed by setId(5L).
 */
package org.alnovel.model.banking.transfers;

import org.alnovel.model.banking.transactions.TransVO;

/**
 * Value object for transfer.
 */
public class TransferVO extends TransVO {

    private static final long serialVersionUID = 1L;

    public TransferVO() {
    }

    public TransferVO(final Long id) {
        setId(id);
    }
}
