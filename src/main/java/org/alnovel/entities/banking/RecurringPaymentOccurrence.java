/*
 * JPA entity for one occurrence of a RecurringPayment, stored under the RECURRING_PAYMENT
 * discriminator of the installment hierarchy. It declares no fields: the owning payment is the
 * parent's transaction viewed as a RecurringPayment. Its EclipseLink hooks defer to the parent,
 * apart from the clone clean-up and the instance factory.
 */
package org.alnovel.entities.banking;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

/**
 * An installment of a payment between two account owners.
 */
@Entity
@DiscriminatorValue("RECURRING_PAYMENT")
public class RecurringPaymentOccurrence extends Installment implements PersistenceWeaved, PersistenceObject,
		PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking {

	static final long serialVersionUID = 7503807970372625580L;

	public RecurringPayment getRecurringPayment() {
		// Throws ClassCastException if the transaction is another kind of payment; a null
		// transaction comes back as null.
		return (RecurringPayment) getTransaction();
	}

	public void setRecurringPayment(RecurringPayment rp) {
		setTransaction(rp);
	}

	@Override
	public Object _persistence_post_clone() {
		super._persistence_post_clone();
		// After the parent's clean-up, drops the clone's EclipseLink listener, fetch group,
		// session and key.
		_persistence_listener = null;
		_persistence_fetchGroup = null;
		_persistence_session = null;
		_persistence_primaryKey = null;
		return this;
	}

	@Override
	public Object _persistence_new(PersistenceObject object) {
		return new RecurringPaymentOccurrence();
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
