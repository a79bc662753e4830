/*
 * Transfer subclass stored under discriminator BALANCE_DISPOSAL, whose nature is always
 * TransferNature.BALANCE_DISPOSAL.
 */
package org.alnovel.entities.banking;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.banking.transfers.TransferNature;

@Entity
@DiscriminatorValue("BALANCE_DISPOSAL")
public class BalanceDisposalTransfer extends Transfer {

    static final long serialVersionUID = 8481234493765160261L;

    @Override
    public TransferNature getTransferNature() {
        return TransferNature.BALANCE_DISPOSAL;
    }

}
