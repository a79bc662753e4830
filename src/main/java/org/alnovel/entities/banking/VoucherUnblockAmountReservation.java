/*
 * Represents an amount reservation tied to an unblock request of a voucher, stored in the shared
 * reservation hierarchy under discriminator VOUCHER_UNBLOCK.
 */
package org.alnovel.entities.banking;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.model.banking.accounts.AmountReservationNature;

/**
 * Amount reservation dues to an unblock request of some Voucher
 */
@Entity
@DiscriminatorValue("VOUCHER_UNBLOCK")
@SuppressWarnings("serial")
public class VoucherUnblockAmountReservation extends AmountReservation {

    /**
     * Lazily loaded voucher whose unblock request caused the reservation, kept in the voucher_id
     * column.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "voucher_id")
    private Voucher voucher;

    @Override
    public AmountReservationNature getNature() {
        return AmountReservationNature.VOUCHER_UNBLOCK;
    }

    public Voucher getVoucher() {
        return voucher;
    }

    public void setVoucher(final Voucher voucher) {
        this.voucher = voucher;
    }
}
