/*
 * JPA entity for a reservation of an amount tied to an installment; rows of the AmountReservation
 * hierarchy whose discriminator holds INSTALLMENT are loaded as this type, and it always reports
 * the INSTALLMENT nature.
 */
package org.alnovel.entities.banking;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.model.banking.accounts.AmountReservationNature;

/**
 * Installment amount reservation
 */
@Entity
@DiscriminatorValue(value = "INSTALLMENT")
public class InstallmentAmountReservation extends AmountReservation {
	
	static final long serialVersionUID = -1210026488025554623L;
	
	/**
	 * Optional, lazily loaded link through the installment_id column, so the installment may be
	 * null and is fetched only when first accessed.
	 */
	@ManyToOne(fetch = FetchType.LAZY, optional = true)
	@JoinColumn(name = "installment_id")
	private Installment installment;
	
	@Override
	public AmountReservationNature getNature() {
		return AmountReservationNature.INSTALLMENT;
	}
	
	public Installment getInstallment() {
		return installment;
	}
	
	public void setInstallment(Installment installment) {
		this.installment = installment;
	}
	
}
