/*
 * JPA entity for one installment of a ScheduledPayment, stored under the SCHEDULED_PAYMENT
 * discriminator. The owning payment is taken from the parent's transaction. The installment also
 * holds a one-to-many set of InstallmentAmountReservation rows linked by their installment field,
 * exposed as a single dereservation: read as the first element and written by replacing the set
 * with a one-element set. Access to that set goes through EclipseLink's fetch check and change
 * reporting, and the name-based hooks handle it before delegating to the parent.
 */
package org.alnovel.entities.banking;

import java.util.Set;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.OneToMany;

import org.alnovel.utils.CollectionHelper;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

@Entity
@DiscriminatorValue("SCHEDULED_PAYMENT")
public class ScheduledPaymentInstallment extends Installment implements PersistenceWeaved, PersistenceObject,
		PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking {

	static final long serialVersionUID = -5563300000874812802L;

	/**
	 * Inverse side, owned by each reservation's installment field, so editing only this set does
	 * not relink a reservation.
	 */
	@OneToMany(mappedBy = "installment")
	private Set<InstallmentAmountReservation> amountDereservations;

	public InstallmentAmountReservation getAmountDereservation() {
		// Only one element of the set is exposed; others are ignored.
		return (InstallmentAmountReservation) CollectionHelper.first(_persistence_get_amountDereservations());
	}

	public ScheduledPayment getScheduledPayment() {
		// Throws ClassCastException if the transaction is not a ScheduledPayment.
		return (ScheduledPayment) getTransaction();
	}

	public void setAmountDereservation(InstallmentAmountReservation amountDereservation) {
		// Replaces the whole set with one holding only this reservation.
		_persistence_set_amountDereservations(CollectionHelper.asSet(amountDereservation));
	}

	public void setScheduledPayment(ScheduledPayment scheduledPayment) {
		setTransaction(scheduledPayment);
	}

	@Override
	public Object _persistence_post_clone() {
		super._persistence_post_clone();
		_persistence_listener = null;
		_persistence_fetchGroup = null;
		_persistence_session = null;
		_persistence_primaryKey = null;
		return this;
	}

	@Override
	public Object _persistence_new(PersistenceObject object) {
		return new ScheduledPaymentInstallment();
	}

	@Override
	public Object _persistence_get(String attribute) {
		// The dereservation set is the only field declared here; other names go to the parent.
		if (attribute == "amountDereservations") {
			return amountDereservations;
		}
		return super._persistence_get(attribute);
	}

	@Override
	public void _persistence_set(String attribute, Object value) {
		if (attribute == "amountDereservations") {
			amountDereservations = (Set) value;
			return;
		}
		super._persistence_set(attribute, value);
	}

	public Set _persistence_get_amountDereservations() {
		_persistence_checkFetched("amountDereservations");
		return amountDereservations;
	}

	public void _persistence_set_amountDereservations(Set amountDereservations) {
		_persistence_checkFetchedForSet("amountDereservations");
		// The old and new sets are reported before the field is overwritten.
		_persistence_propertyChange("amountDereservations", this.amountDereservations, amountDereservations);
		this.amountDereservations = amountDereservations;
	}
}
