package org.alnovel.entities.banking;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.banking.transfers.TransferNature;

/**
 * The transfer of the initial credit given to a new account
 */
@Entity
@DiscriminatorValue("INITIAL_CREDIT")
public class InitialCreditTransfer extends Transfer {

    private static final long serialVersionUID = 1L;

    @Override
    public TransferNature getTransferNature() {
        return TransferNature.INITIAL_CREDIT;
    }

}
