/*
 * Transfer subtype stored with discriminator TRANSFER_FEE and linked to the TransferFee that
 * produced it. It hides its transaction from getTransaction but still exports that transaction's
 * custom values.
 */
package org.alnovel.entities.banking;

import java.util.Set;

import javax.persistence.FetchType;

import org.alnovel.model.banking.transfers.TransferNature;

@SuppressWarnings("serial")
@javax.persistence.Entity
@javax.persistence.DiscriminatorValue("TRANSFER_FEE")
public class TransferFeeTransfer extends Transfer {

    /**
     * Reads the transaction through super because the override below always returns null; yields
     * null when no transaction is stored.
     */
    @Override
    public Set<TransactionCustomFieldValue> getCustomValuesForExport() {
        final Transaction transaction = super.getTransaction();
        return transaction == null ? null : transaction.getCustomValues();
    }

    @Override
    public Transaction getTransaction() {
        return null;
    }

    @javax.persistence.ManyToOne(fetch = FetchType.LAZY)
    @javax.persistence.JoinColumn(name = "transfer_fee_id")
    private TransferFee transferFee;

    public TransferFee getTransferFee() {
        return this.transferFee;
    }

    @Override
    public TransferNature getTransferNature() {
        return TransferNature.TRANSFER_FEE;
    }

    public void setTransferFee(final TransferFee transferFee) {
        this.transferFee = transferFee;
    }
}
