/*
 * Single-table subtype of AmountReservation, told apart by the discriminator VOUCHER_PACK, which
 * links a reserved amount to the voucher pack it was made for.
 */
package org.alnovel.entities.banking;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.model.banking.accounts.AmountReservationNature;

/**
 * Amount reservation for a voucher pack
 * 
 */
@Entity
@DiscriminatorValue("VOUCHER_PACK")
public class VoucherPackAmountReservation extends AmountReservation {

    static final long serialVersionUID = -3629162107192834008L;

    /**
     * Lazily loaded pack in voucher_pack_id; the column is nullable at the mapping level.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "voucher_pack_id")
    private VoucherPack voucherPack;

    /**
     * Fixed nature that matches the discriminator value of this subtype.
     */
    @Override
    public AmountReservationNature getNature() {
        return AmountReservationNature.VOUCHER_PACK;
    }

    public VoucherPack getVoucherPack() {
        return voucherPack;
    }

    public void setVoucherPack(final VoucherPack pack) {
        voucherPack = pack;
    }

}
