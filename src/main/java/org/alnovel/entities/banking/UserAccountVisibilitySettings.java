/*
 * Records, for one user and one account type, whether that account is shown, as a JPA entity whose
 * two references load lazily. The public getters and setters go through the _persistence_
 * accessors, which keep each reference field in step with an EclipseLink value holder and report
 * every change before storing it. A holder is created on first access from the field's current
 * value, so an instance made with new works with no session attached. _persistence_post_clone
 * gives a copy its own holders, and _persistence_get and _persistence_set read and write fields by
 * attribute name.
 */
package org.alnovel.entities.banking;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;

/**
 * Indicates the visibility of an account for a specific user.
 * 
 */
@Entity
@Table(name = "user_account_visibility_settings", indexes = { @Index(name = "ix_userid_accounttypeid", unique = true, columnList = "user_id, account_type_id") })
public class UserAccountVisibilitySettings extends org.alnovel.entities.BaseEntity implements org.eclipse.persistence.internal.weaving.PersistenceWeaved, org.eclipse.persistence.internal.descriptors.PersistenceObject, org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups, org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy, org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking {

	// The user this setting belongs to. The unique index on user_id and account_type_id allows at
	// most one setting per user and account type. It is read through _persistence_user_vh.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "user_id", nullable = false)
	private org.alnovel.entities.users.BasicUser user;

	// The account type the flag applies to. The column is not nullable, and the value is read
	// through _persistence_accountType_vh.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "account_type_id", nullable = false)
	private UserAccountType accountType;

	/**
	 * <strong>true</strong> if the account should be visible or
	 * <strong>false</strong> if it should be hidden
	 */
	@Basic
	@Column(name = "visible", nullable = false)
	private boolean visible;

	public UserAccountVisibilitySettings() {
		super();
	}

	public UserAccountType getAccountType() {
		return _persistence_get_accountType();
	}

	@Override
	public Network getNetwork() {
		// The network comes from the owning user, so this reads the user reference first and needs
		// a user to be set.
		return this._persistence_get_user().getNetwork();
	}

	public BasicUser getUser() {
		return _persistence_get_user();
	}

	public boolean isVisible() {
		return _persistence_get_visible();
	}

	public void setAccountType(final UserAccountType accountType) {
		_persistence_set_accountType(accountType);
	}

	public void setUser(final BasicUser user) {
		_persistence_set_user(user);
	}

	public void setVisible(final boolean visible) {
		_persistence_set_visible(visible);
	}

	// Fixed serialization version; changing it stops earlier serialized instances from being read
	// back.
	static final long serialVersionUID = -2466168125273751146L;

	// Runs on a copy after cloning. Each existing holder is cloned so the copy does not share one
	// holder with its source. Listener, fetch group, session and primary key are cleared so the
	// copy carries none of the source's tracking state.
	public java.lang.Object _persistence_post_clone() {
		super._persistence_post_clone();
		if (_persistence_accountType_vh != null) {
			_persistence_accountType_vh = (org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface) _persistence_accountType_vh.clone();
		}
		if (_persistence_user_vh != null) {
			_persistence_user_vh = (org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface) _persistence_user_vh.clone();
		}
		_persistence_listener = null;
		_persistence_fetchGroup = null;
		_persistence_session = null;
		_persistence_primaryKey = null;
		return this;
	}

	// Factory for blank instances; the original argument is not used.
	public java.lang.Object _persistence_new(final org.eclipse.persistence.internal.descriptors.PersistenceObject original) {
		return new UserAccountVisibilitySettings();
	}

	// Reads a field by attribute name with no fetch check and no holder lookup, so a reference
	// field can still be null while its holder has a value. Names are compared with ==, so the
	// same string constants must be passed. Other names go to the superclass.
	public java.lang.Object _persistence_get(final java.lang.String attributeName) {
		if (attributeName == "visible") {
			return visible;
		} else if (attributeName == "accountType") {
			return accountType;
		} else if (attributeName == "user") {
			return user;
		}
		return super._persistence_get(attributeName);
	}

	// Writes a field without reporting a change. For visible the value is unboxed from Boolean, so
	// passing null throws NullPointerException.
	public void _persistence_set(final java.lang.String attributeName, final java.lang.Object attributeValue) {
		if (attributeName == "visible") {
			this.visible = (java.lang.Boolean) attributeValue;
		} else if (attributeName == "accountType") {
			this.accountType = (UserAccountType) attributeValue;
		} else if (attributeName == "user") {
			this.user = (BasicUser) attributeValue;
		} else {
			super._persistence_set(attributeName, attributeValue);
		}
	}

	// Holds the lazily read account type. It is skipped by JPA and XML binding, and it stays null
	// until first access or until a holder is installed.
	@Transient
	@XmlTransient
	protected org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface _persistence_accountType_vh;

	@Transient
	@XmlTransient
	protected org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface _persistence_user_vh;

	// Runs the fetch check for visible before the primitive is returned.
	public boolean _persistence_get_visible() {
		this._persistence_checkFetched("visible");
		return visible;
	}

	// Reports old and new values, boxed, before assigning. For example, going from false to true
	// passes Boolean.FALSE, then Boolean.TRUE.
	public void _persistence_set_visible(final boolean visible) {
		this._persistence_checkFetchedForSet("visible");
		this._persistence_propertyChange("visible", new Boolean(this.visible), new Boolean(visible));
		this.visible = visible;
	}

	// Seeds a new holder from the field and flags it as new, so the next
	// _persistence_get_accountType_vh call resynchronises it.
	protected void _persistence_initialize_accountType_vh() {
		if (_persistence_accountType_vh == null) {
			_persistence_accountType_vh = new org.eclipse.persistence.indirection.ValueHolder(accountType);
			_persistence_accountType_vh.setIsNewlyWeavedValueHolder(true);

		}
	}

	// Before returning the holder, if it is coordinated with the property or newly created, the
	// method reads the value through the getter. When that value differs by identity from the
	// holder's value, it is pushed back through the setter, so the holder and field agree and a
	// change is reported.
	public org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface _persistence_get_accountType_vh() {
		_persistence_initialize_accountType_vh();
		if ((_persistence_accountType_vh.isCoordinatedWithProperty()) || (_persistence_accountType_vh.isNewlyWeavedValueHolder())) {

			org.alnovel.entities.banking.UserAccountType oldpersistence_accountTypeResult = _persistence_get_accountType();
			if (oldpersistence_accountTypeResult != _persistence_accountType_vh.getValue()) {

				_persistence_set_accountType(oldpersistence_accountTypeResult);
			}
		}
		return _persistence_accountType_vh;
	}

	// Installs a holder from outside. If the holder is already instantiated, its value goes
	// through the setter when it differs from the current one, so the change is reported.
	// Otherwise the field is cleared, so the next read goes through the new holder and not a stale
	// field.
	public void _persistence_set_accountType_vh(final org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface accountType_vh) {
		_persistence_accountType_vh = accountType_vh;
		if (accountType_vh.isInstantiated()) {
			org.alnovel.entities.banking.UserAccountType oldpersistence_accountTypeResult = _persistence_get_accountType();
			java.lang.Object tempObjectForSettingOnUnitializedValueHolder = _persistence_accountType_vh.getValue();
			if (oldpersistence_accountTypeResult != tempObjectForSettingOnUnitializedValueHolder) {
				_persistence_set_accountType((UserAccountType) tempObjectForSettingOnUnitializedValueHolder);
			}
		} else {
			accountType = null;
		}
	}

	// The holder is the source of truth, and the field is overwritten from it on every read. If no
	// holder exists yet, one is seeded from the field, so a value written by _persistence_set is
	// kept.
	public UserAccountType _persistence_get_accountType() {
		_persistence_checkFetched("accountType");
		_persistence_initialize_accountType_vh();
		accountType = (UserAccountType) _persistence_accountType_vh.getValue();
		return accountType;
	}

	// The field is first refreshed from the holder so the reported old value is the real current
	// one. Field and holder are then both set to the new value.
	public void _persistence_set_accountType(final UserAccountType accountType) {
		_persistence_checkFetchedForSet("accountType");
		_persistence_initialize_accountType_vh();
		this.accountType = (UserAccountType) _persistence_accountType_vh.getValue();
		this._persistence_propertyChange("accountType", this.accountType, accountType);
		this.accountType = accountType;
		_persistence_accountType_vh.setValue(accountType);
	}

	// Same lazy holder set-up as for the account type, here for the user.
	protected void _persistence_initialize_user_vh() {
		if (_persistence_user_vh == null) {
			_persistence_user_vh = new org.eclipse.persistence.indirection.ValueHolder(user);
			_persistence_user_vh.setIsNewlyWeavedValueHolder(true);

		}
	}

	// Resynchronises the user holder with the property before returning it, in the same way as the
	// account type.
	public org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface _persistence_get_user_vh() {
		_persistence_initialize_user_vh();
		if ((_persistence_user_vh.isCoordinatedWithProperty()) || (_persistence_user_vh.isNewlyWeavedValueHolder())) {

			org.alnovel.entities.users.BasicUser oldpersistence_userResult = _persistence_get_user();
			if (oldpersistence_userResult != _persistence_user_vh.getValue()) {

				_persistence_set_user(oldpersistence_userResult);
			}
		}
		return _persistence_user_vh;
	}

	// A holder that is not instantiated clears the user field, so the next read goes through the
	// holder.
	public void _persistence_set_user_vh(final org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface user_vh) {
		_persistence_user_vh = user_vh;
		if (user_vh.isInstantiated()) {
			org.alnovel.entities.users.BasicUser oldpersistence_userResult = _persistence_get_user();
			java.lang.Object tempObjectForSettingOnUnitializedValueHolder = _persistence_user_vh.getValue();
			if (oldpersistence_userResult != tempObjectForSettingOnUnitializedValueHolder) {
				_persistence_set_user((org.alnovel.entities.users.BasicUser) tempObjectForSettingOnUnitializedValueHolder);
			}
		} else {
			this.user = null;
		}
	}

	// Overwrites the field with the holder's value on each read.
	public org.alnovel.entities.users.BasicUser _persistence_get_user() {
		_persistence_checkFetched("user");
		_persistence_initialize_user_vh();
		user = (org.alnovel.entities.users.BasicUser) _persistence_user_vh.getValue();
		return user;
	}

	// Refreshes the old value from the holder, reports the change, then updates field and holder
	// together.
	public void _persistence_set_user(final org.alnovel.entities.users.BasicUser user) {
		_persistence_checkFetchedForSet("user");
		_persistence_initialize_user_vh();
		this.user = (BasicUser) _persistence_user_vh.getValue();
		this._persistence_propertyChange("user", this.user, user);
		this.user = user;
		_persistence_user_vh.setValue(user);
	}

}
