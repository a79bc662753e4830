/*
 * JPA entity, stored with discriminator FAILED_VOUCHER_PIN, that records a failed voucher PIN
 * attempt; it extends FailedActionLog directly rather than a user or guest variant.
 */
package org.alnovel.entities.access;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.entities.banking.Voucher;

/**
 * Represents a failed voucher PIN attempt
 */
@Entity
@DiscriminatorValue("FAILED_VOUCHER_PIN")
public class FailedVoucherPinLog extends FailedActionLog {

    static final long serialVersionUID = -7430156499228484087L;

    /**
     * Lazily loaded; with updatable = false, voucher_id is written only on insert, so later
     * setVoucher calls leave the stored link unchanged.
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
