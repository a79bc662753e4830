/*
 * Represents an amount reservation raised for a voucher transaction, stored in the shared
 * reservation hierarchy under discriminator VOUCHER_TRANSACTION, with a link back to that
 * transaction.
 */
package org.alnovel.entities.banking;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.model.banking.accounts.AmountReservationNature;

/**
 * Amount reservation dues to a VoucherTransaction
 */
@Entity
@DiscriminatorValue("VOUCHER_TRANSACTION")
@SuppressWarnings("serial")
public class VoucherTransactionAmountReservation extends AmountReservation {

    /**
     * Lazily loaded transaction that caused the reservation; the column stays updatable, so
     * setting another transaction changes the stored link when the entity is flushed.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "voucher_transaction_id")
    private VoucherTransaction voucherTransaction;

    @Override
    public AmountReservationNature getNature() {
        return AmountReservationNature.VOUCHER_TRANSACTION;
    }

    public VoucherTransaction getVoucherTransaction() {
        return voucherTransaction;
    }

    public void setVoucherTransaction(final VoucherTransaction voucherTransaction) {
        this.voucherTransaction = voucherTransaction;
    }
}
