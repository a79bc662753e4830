/*
 * Links an amount reservation to the voucher it was made for, stored as a reservation row whose
 * discriminator is VOUCHER.
 */
package org.alnovel.entities.banking;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.model.banking.accounts.AmountReservationNature;

/**
 * An amount reserved for a voucher
 */
@Entity
@DiscriminatorValue("VOUCHER")
public class VoucherAmountReservation extends AmountReservation {

    private static final long serialVersionUID = 1L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "voucher_id")
    private Voucher voucher;

    public Voucher getVoucher() {
        return voucher;
    }

    public void setVoucher(final Voucher voucher) {
        this.voucher = voucher;
    }

    /**
     * Returns a constant matching the VOUCHER discriminator value rather than reading a column, so
     * the nature is known even before the entity is saved.
     */
    @Override
    public AmountReservationNature getNature() {
        return AmountReservationNature.VOUCHER;
    }

}
