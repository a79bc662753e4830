package org.alnovel.entities.banking;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.model.banking.transfers.TransferNature;

/**
 * The transfer performed by a payment
 */
@Entity
@DiscriminatorValue("PAYMENT")
public class PaymentTransfer extends Transfer {

    private static final long serialVersionUID = 1L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "payment_id")
    private Payment payment;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "transfer_nature")
    private TransferNature transferNature;

    public Payment getPayment() {
        return payment;
    }

    public TransferNature getTransferNature() {
        return transferNature;
    }

    public void setPayment(final Payment payment) {
        this.payment = payment;
    }

    public void setTransferNature(final TransferNature transferNature) {
        this.transferNature = transferNature;
    }

}
