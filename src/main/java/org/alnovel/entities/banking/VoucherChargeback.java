/*
 * Records a voucher transaction that charges back another one. It is stored under the CHARGEBACK
 * discriminator value and reports the CHARGEBACK nature. chargebackOf has no fetch type given, so
 * it loads eagerly and is held straight in its field with no value holder. Its accessors only run
 * the fetch check and, when writing, report the change before assigning.
 */
package org.alnovel.entities.banking;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.model.banking.vouchers.VoucherTransactionNature;

/**
 * A chargeback transaction of another voucher transaction
 * 
 */
@Entity
@DiscriminatorValue("CHARGEBACK")
public class VoucherChargeback extends VoucherTransaction implements org.eclipse.persistence.internal.weaving.PersistenceWeaved, org.eclipse.persistence.internal.descriptors.PersistenceObject, org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups, org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking {

	/**
	 * The transaction being charged back. JPA's default for a many-to-one is eager fetching, and
	 * the join column allows null.
	 */
	@ManyToOne
	@JoinColumn(name = "chargeback_of_id")
	private VoucherTransaction chargebackOf;

	public VoucherTransaction getChargebackOf() {
		return _persistence_get_chargebackOf();
	}

	@Override
	public VoucherTransactionNature getNature() {
		return VoucherTransactionNature.CHARGEBACK;
	}

	public void setChargebackOf(final org.alnovel.entities.banking.VoucherTransaction chargebackOf) {
		_persistence_set_chargebackOf(chargebackOf);
	}

	static final long serialVersionUID = -7645589395982809441L;

	/**
	 * There is no holder to clone here, so only the listener, fetch group, session and primary key
	 * are cleared on the copy.
	 */
	public java.lang.Object _persistence_post_clone() {
		super._persistence_post_clone();
		_persistence_listener = null;
		_persistence_fetchGroup = null;
		_persistence_session = null;
		_persistence_primaryKey = null;
		return this;
	}

	public java.lang.Object _persistence_new(final org.eclipse.persistence.internal.descriptors.PersistenceObject original) {
		return new VoucherChargeback();
	}

	/**
	 * Reads chargebackOf directly by name; other names go to VoucherTransaction's handling.
	 */
	public java.lang.Object _persistence_get(final java.lang.String attributeName) {
		if (attributeName == "chargebackOf") {
			return chargebackOf;
		}
		return super._persistence_get(attributeName);
	}

	/**
	 * Writes chargebackOf directly, with no change report.
	 */
	public void _persistence_set(final java.lang.String attributeName, final java.lang.Object attributeValue) {
		if (attributeName == "chargebackOf") {
			this.chargebackOf = (VoucherTransaction) attributeValue;
		} else {
			super._persistence_set(attributeName, attributeValue);
		}
	}

	/**
	 * Runs the fetch check for chargebackOf before returning the field.
	 */
	public VoucherTransaction _persistence_get_chargebackOf() {
		_persistence_checkFetched("chargebackOf");
		return chargebackOf;
	}

	/**
	 * Reports the old and new referenced transactions before assigning, so change tracking records
	 * the switch.
	 */
	public void _persistence_set_chargebackOf(final VoucherTransaction chargebackOf) {
		_persistence_checkFetchedForSet("chargebackOf");
		this._persistence_propertyChange("chargebackOf", this.chargebackOf, chargebackOf);
		this.chargebackOf = chargebackOf;
	}

}
