/*
 * JPA entity, stored with discriminator FAILED_VOUCHER_INFO, that records a guest's failed voucher
 * information attempt and links it to the voucher involved.
 */
package org.alnovel.entities.access;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.entities.banking.Voucher;

@Entity
@DiscriminatorValue("FAILED_VOUCHER_INFO")
public class FailedVoucherInfoLog extends GuestFailedActionLog {

    static final long serialVersionUID = -5893006315518806772L;

    /**
     * With updatable = false, voucher_id is written only on insert, so a later setVoucher does not
     * change the stored row.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "voucher_id", updatable = false)
    private Voucher voucher;

    public Voucher getVoucher() {
        return voucher;
    }

    public void setVoucher(final Voucher voucher) {
        this.voucher = voucher;
    }

}
