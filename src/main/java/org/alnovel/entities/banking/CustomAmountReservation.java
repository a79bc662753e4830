/*
 * Reservation subtype that JPA tells apart by the discriminator value CUSTOM; it only fixes its
 * reported nature to AmountReservationNature.CUSTOM.
 */
package org.alnovel.entities.banking;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.banking.accounts.AmountReservationNature;

/**
 * Represents a custom reservation
 */
@Entity
@DiscriminatorValue("CUSTOM")
public class CustomAmountReservation extends AmountReservation {
    static final long serialVersionUID = 4081778543336575774L;

    @Override
    public AmountReservationNature getNature() {
        return AmountReservationNature.CUSTOM;
    }
}
