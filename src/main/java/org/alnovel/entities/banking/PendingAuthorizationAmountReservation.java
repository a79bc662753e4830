/*
 * Amount reservation subtype with nature and discriminator PENDING_AUTHORIZATION whose inherited
 * transaction field is exposed typed as a BasePayment.
 */
package org.alnovel.entities.banking;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.banking.accounts.AmountReservationNature;

@Entity
@DiscriminatorValue("PENDING_AUTHORIZATION")
@SuppressWarnings("unused")
public class PendingAuthorizationAmountReservation extends AmountReservation {

    static final long serialVersionUID = -4127691742144956025L;

    @Override
    public AmountReservationNature getNature() {
        return AmountReservationNature.PENDING_AUTHORIZATION;
    }

    /**
     * The cast throws ClassCastException if the field holds a transaction that is not a
     * BasePayment.
     */
    public BasePayment getTransaction() {
        return (BasePayment) transaction;
    }

    public void setTransaction(final BasePayment payment) {
        transaction = payment;
    }
}
