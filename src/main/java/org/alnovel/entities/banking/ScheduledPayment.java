/*
 * JPA entity for a payment made on set dates in one or more installments, stored under the
 * SCHEDULED_PAYMENT discriminator. Installments come from the list held by the parent type. Amount
 * reservations come from a one-to-many set owned by each reservation's transaction field. That set
 * is exposed as a single reservation, read as its first element and written by wrapping the given
 * one in a set. Field access goes through EclipseLink's fetch check and change reporting, and the
 * name-based hooks handle the reservation set before delegating to the parent.
 */
package org.alnovel.entities.banking;

import java.util.List;
import java.util.Set;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.OneToMany;

import org.alnovel.model.banking.transactions.HasShowToReceiver;
import org.alnovel.model.banking.transactions.HasTransactionStatus;
import org.alnovel.model.banking.transactions.InstallmentStatus;
import org.alnovel.model.banking.transactions.ScheduledPaymentStatus;
import org.alnovel.model.banking.transactions.TransactionNature;
import org.alnovel.model.utils.Location;
import org.alnovel.utils.CollectionHelper;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

/**
 * A scheduled payment, which may have one or more installments
 * 
 */
@Entity
@DiscriminatorValue("SCHEDULED_PAYMENT")
public class ScheduledPayment extends BasePayment implements HasTransactionStatus<ScheduledPaymentStatus>, HasShowToReceiver, TransactionWithInstallments<ScheduledPaymentInstallment>, PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking {

	static final long serialVersionUID = 7229750836490620046L;

	/**
	 * Inverse side of the link: each reservation's transaction field owns it, so changing this set
	 * alone does not change which payment a reservation points to.
	 */
	@OneToMany(mappedBy = "transaction")
	private Set<ScheduledPaymentAmountReservation> amountReservations;

	public ScheduledPaymentAmountReservation getAmountReservation() {
		// Only one reservation is exposed; any others in the set are ignored by this getter.
		return (ScheduledPaymentAmountReservation) CollectionHelper.first(_persistence_get_amountReservations());
	}

	public ScheduledPaymentInstallment getFirstInstallment() {
		return CollectionHelper.first(getInstallments());
	}

	@Override
	public ScheduledPaymentInstallment getFirstScheduledInstallment() {
		// Iterate the installments to find the first that is not processed
		for (final ScheduledPaymentInstallment inst : CollectionHelper.orEmpty(getInstallments())) {
			final InstallmentStatus instStatus = inst.getStatus();
			// An installment with no status yet counts as unprocessed; for statuses terminal,
			// null, non-terminal the second installment is returned.
			if (instStatus == null || !instStatus.isTerminal()) {
				return inst;
			}
		}
		return null;
	}

	public int getInstallmentCount() {
		// Counts the installments list itself, with no stored count involved.
		return CollectionHelper.size(_persistence_get_installments());
	}

	@Override
	public List<ScheduledPaymentInstallment> getInstallments() {
		return _persistence_get_installments();
	}

	@Override
	public Location getLocation() {
		return Location.SCHEDULED_PAYMENT;
	}

	@Override
	public TransactionNature getNature() {
		return TransactionNature.SCHEDULED_PAYMENT;
	}

	@Override
	public ScheduledPaymentStatus getStatus() {
		return _persistence_get_status() == null ? null : ScheduledPaymentStatus.valueOf(_persistence_get_status());
	}

	public boolean isShowToReceiver() {
		return Boolean.TRUE.equals(_persistence_get_showToReceiver());
	}

	public boolean isVisibleToReceiver() {
		// Alias of isShowToReceiver reading the same flag; null reads as false.
		return Boolean.TRUE.equals(_persistence_get_showToReceiver());
	}

	public void setAmountReservation(ScheduledPaymentAmountReservation amountReservation) {
		// Replaces the whole set with one holding only this reservation, reported as a single
		// change.
		_persistence_set_amountReservations(CollectionHelper.asSet(amountReservation));
	}

	public void setInstallments(List<ScheduledPaymentInstallment> installments) {
		_persistence_set_installments(installments);
	}

	public void setShowToReceiver(boolean showToReceiver) {
		_persistence_set_showToReceiver(showToReceiver);
	}

	@Override
	public void setStatus(ScheduledPaymentStatus status) {
		// The enum name is stored to match getStatus; a null status throws NullPointerException.
		_persistence_set_status(status.name());
	}

	public void setVisibleToReceiver(boolean visibleToReceiver) {
		// Writes the same flag as setShowToReceiver.
		_persistence_set_showToReceiver(visibleToReceiver);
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
		return new ScheduledPayment();
	}

	@Override
	public Object _persistence_get(String attribute) {
		// The reservation set is the only field declared here; other names go to the parent.
		if (attribute == "amountReservations") {
			return amountReservations;
		}
		return super._persistence_get(attribute);
	}

	@Override
	public void _persistence_set(String attribute, Object value) {
		if (attribute == "amountReservations") {
			amountReservations = (Set) value;
			return;
		}
		super._persistence_set(attribute, value);
	}

	public Set _persistence_get_amountReservations() {
		_persistence_checkFetched("amountReservations");
		return amountReservations;
	}

	public void _persistence_set_amountReservations(Set amountReservations) {
		_persistence_checkFetchedForSet("amountReservations");
		// The old set is reported before it is replaced.
		_persistence_propertyChange("amountReservations", this.amountReservations, amountReservations);
		this.amountReservations = amountReservations;
	}
}
