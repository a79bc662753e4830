/*
 * JPA entity for an amount reservation tied to a scheduled payment, stored under the
 * SCHEDULED_PAYMENT discriminator. It reports its nature as SCHEDULED_PAYMENT and views the
 * parent's transaction as a ScheduledPayment. It declares no fields, so the EclipseLink get and
 * set hooks pass straight to the parent.
 */
package org.alnovel.entities.banking;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.banking.accounts.AmountReservationNature;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

@Entity
@DiscriminatorValue("SCHEDULED_PAYMENT")
public class ScheduledPaymentAmountReservation extends AmountReservation implements PersistenceWeaved,
		PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking {

	static final long serialVersionUID = 2564116272229941397L;

	@Override
	public AmountReservationNature getNature() {
		return AmountReservationNature.SCHEDULED_PAYMENT;
	}

	public ScheduledPayment getScheduledPayment() {
		// Reads through the fetch-checked accessor; a transaction of another type throws
		// ClassCastException.
		return (ScheduledPayment) _persistence_get_transaction();
	}

	public void setScheduledPayment(ScheduledPayment scheduledPayment) {
		// Sets the owning side of ScheduledPayment's amountReservations link; the payment's own
		// set is not updated by this call.
		_persistence_set_transaction(scheduledPayment);
	}

	@Override
	public Object _persistence_post_clone() {
		super._persistence_post_clone();
		// After the parent's clean-up, the clone loses its EclipseLink listener, fetch group,
		// session and key.
		_persistence_listener = null;
		_persistence_fetchGroup = null;
		_persistence_session = null;
		_persistence_primaryKey = null;
		return this;
	}

	@Override
	public Object _persistence_new(PersistenceObject object) {
		// Factory EclipseLink uses for a new empty instance.
		return new ScheduledPaymentAmountReservation();
	}

	@Override
	public Object _persistence_get(String attribute) {
		return super._persistence_get(attribute);
	}

	@Override
	public void _persistence_set(String attribute, Object value) {
		super._persistence_set(attribute, value);
	}
}
