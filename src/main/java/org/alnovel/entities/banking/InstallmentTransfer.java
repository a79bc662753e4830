/*
 * JPA entity for a transfer made for an installment; rows of the Transfer hierarchy with
 * discriminator INSTALLMENT load as this type. Setting the installment also moves the transfer
 * into that installment's transaction.
 */
package org.alnovel.entities.banking;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.model.banking.transfers.TransferNature;

@Entity
@DiscriminatorValue(value = "INSTALLMENT")
public class InstallmentTransfer extends Transfer {

    static final long serialVersionUID = 1845437035327637058L;

    /**
     * Optional and lazily loaded through installment_id, so getInstallment() can return null when
     * none was set.
     */
    @ManyToOne(fetch = FetchType.LAZY, optional = true)
    @JoinColumn(name = "installment_id")
    private Installment installment;

    @Override
    public TransferNature getTransferNature() {
        return TransferNature.INSTALLMENT;
    }

    public Installment getInstallment() {
        return installment;
    }

    /**
     * The installment must not be null, since its transaction is read right after the field is
     * assigned; calling this replaces any transaction set before.
     */
    public void setInstallment(final Installment installment) {
        this.installment = installment;
        // The transfer belongs to the same transaction as its installment
        setTransaction(installment.getTransaction());
    }

}
