/*
 * Transfer of nature PAYMENT, stored with discriminator value PAYMENT and linked to the Payment
 * that performed it.
 */
package org.alnovel.entities.banking;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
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

    /**
     * JPA never inserts or updates transaction_id through this field, so setPayment also sets the
     * inherited transaction, passing it the same payment object.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "transaction_id", insertable = false, updatable = false)
    private Payment payment;

    public Payment getPayment() {
        return payment;
    }

    @Override
    public TransferNature getTransferNature() {
        return TransferNature.PAYMENT;
    }

    public void setPayment(final Payment payment) {
        this.payment = payment;
        // The payment is the transaction this transfer belongs to
        setTransaction(payment);
    }

}
