/*
 * Amount reservation subtype, with discriminator EXTERNAL_PAYMENT, that links to its
 * ExternalPayment through the inherited transaction field. The getter casts that field back, so
 * any other transaction type stored there causes a ClassCastException.
 */
package org.alnovel.entities.banking;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.banking.accounts.AmountReservationNature;

@Entity
@DiscriminatorValue("EXTERNAL_PAYMENT")
public class ExternalPaymentAmountReservation extends AmountReservation {

    static final long serialVersionUID = -8504040682398239214L;

    public ExternalPayment getExternalPayment() {
        return (ExternalPayment) transaction;
    }

    @Override
    public AmountReservationNature getNature() {
        return AmountReservationNature.EXTERNAL_PAYMENT;
    }

    public void setExternalPayment(final ExternalPayment externalPayment) {
        this.transaction = externalPayment;
    }

}
