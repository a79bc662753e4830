/*
 * JPA entity for a transfer that reverses another one, stored in the Transfer hierarchy under the
 * "CHARGEBACK" discriminator and linked one-to-one to the transfer it charges back.
 */
package org.alnovel.entities.banking;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;

import org.alnovel.model.banking.transfers.TransferNature;

/**
 * Extends transfer with some informations about a chargeback
 */
@Entity
@DiscriminatorValue("CHARGEBACK")
public class ChargebackTransfer extends Transfer {

    static final long     serialVersionUID = 3173440052194095870L;

    /**
     * Transfer charged by this transfer
     */
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "chargeback_of_id")
    private Transfer              chargebackOf;

    /**
     * Because the link is lazy, the returned transfer may be a proxy that is loaded on first
     * access.
     */
    public Transfer getChargebackOf() {
        return chargebackOf;
    }

    @Override
    public TransferNature getTransferNature() {
        // The nature is fixed and does not depend on stored state, so it agrees with the
        // discriminator value.
        return TransferNature.CHARGEBACK;
    }

    public void setChargebackOf(Transfer chargebackOf) {
        this.chargebackOf = chargebackOf;
    }
}
