package org.alnovel.entities.banking;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.alnovel.model.banking.transfers.TransferNature;

/**
 * The transfer of the initial credit given to a new account
 */
@Entity
@DiscriminatorValue("INITIAL_CREDIT")
public class InitialCreditTransfer extends Transfer {

    private static final long serialVersionUID = 1L;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "transfer_nature")
    private TransferNature transferNature;

    public TransferNature getTransferNature() {
        return transferNature;
    }

    public void setTransferNature(final TransferNature transferNature) {
        this.transferNature = transferNature;
    }

}
