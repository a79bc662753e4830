/*
 * JPA entity for an account owned by the system, stored under the SYSTEM discriminator. Owner,
 * nature and active state come from code rather than stored data: the owner is the
 * SystemAccountOwner instance and the account always reports itself active. The type setter
 * accepts only a SystemAccountType or null, which getSystemAccountType depends on when it casts
 * the stored type.
 */
package org.alnovel.entities.banking;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

/**
 * Special type of account owned by the system: see {@link SystemAccountOwner}.
 */
@Entity
@DiscriminatorValue("SYSTEM")
public class SystemAccount extends Account implements PersistenceWeaved, PersistenceObject,
		PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking {
	static final long serialVersionUID = 8155778559820645982L;

	@Override
	public AccountTypeNature getNature() {
		return AccountTypeNature.SYSTEM;
	}

	@Override
	public SystemAccountOwner getOwner() {
		// The owner is not read from stored data but always taken from SystemAccountOwner.
		return SystemAccountOwner.instance();
	}

	public SystemAccountType getSystemAccountType() {
		// The cast holds for types set through setType, which rejects any other class.
		return (SystemAccountType) getType();
	}

	@Override
	public boolean isActive() {
		// Always reports active, whatever is stored for the account.
		return true;
	}

	@Override
	public void setType(final AccountType type) {
		// Null is let through so the type can be cleared, and any other AccountType class is
		// rejected before the parent is changed.
		if (type != null && !(type instanceof SystemAccountType)) {
			throw new IllegalArgumentException("A SystemAccount may only have a SystemAccountType");
		}
		super.setType(type);
	}

	@Override
	public Object _persistence_post_clone() {
		// Clears the clone's EclipseLink listener, fetch group, session and key after the parent's
		// clean-up.
		super._persistence_post_clone();
		_persistence_listener = null;
		_persistence_fetchGroup = null;
		_persistence_session = null;
		_persistence_primaryKey = null;
		return this;
	}

	@Override
	public Object _persistence_new(PersistenceObject object) {
		return new SystemAccount();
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
