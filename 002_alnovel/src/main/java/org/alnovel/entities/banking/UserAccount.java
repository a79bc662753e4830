/*
 * Persists a user-owned bank account as the USER subtype of Account. It adds four optional custom
 * payment limits, an active flag that the public API exposes inverted as "disposed", and links to
 * limit logs, fee logs, sessions, OIDC authorizations, redirect executions, PINs, identity
 * providers and balances, all removed along with the account. It also acts as a UserPrincipal
 * whose principal string is the account number, looked up through AccountHandler in the current
 * InvocationContext. The public property getters and setters reach fields only through the
 * _persistence_get_X and _persistence_set_X accessors, which check the fetch group and report
 * changes to the listener. The generic _persistence_get and _persistence_set dispatch by attribute
 * name and fall back to Account for any name not declared here.
 */
package org.alnovel.entities.banking;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;

import org.alnovel.entities.CurrencyScale;
import org.alnovel.entities.access.AccessClient;
import org.alnovel.entities.access.OidcAuthorization;
import org.alnovel.entities.access.Pin;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.access.Session;
import org.alnovel.entities.access.Token;
import org.alnovel.entities.access.TrustedDevice;
import org.alnovel.entities.access.UserIdentityProvider;
import org.alnovel.entities.system.ExternalRedirectExecution;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserCustomFieldValue;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.PrincipalTypeServiceLocal;
import org.alnovel.impl.access.UserPrincipal;
import org.alnovel.impl.banking.AccountHandler;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

/**
 * Rows carry the discriminator USER within the Account hierarchy, and getNature reports
 * AccountTypeNature.USER to match it.
 */
@Entity
@DiscriminatorValue("USER")
public class UserAccount extends Account implements UserPrincipal, PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking {

    static final long serialVersionUID = 4856443798938116425L;

    /**
     * Per-payment override for this account. Null means no override is set, which
     * isHasCustomPaymentAmountLimit reports as false.
     */
    @Basic
    @Column(name = "custom_payment_amount_limit")
    @CurrencyScale
    private BigDecimal customPaymentAmountLimit;

    /**
     * Daily override. Null means none is set.
     */
    @Basic
    @Column(name = "custom_payment_amount_per_day_limit")
    @CurrencyScale
    private BigDecimal customPaymentAmountPerDayLimit;

    /**
     * Weekly override. Null means none is set.
     */
    @Basic
    @Column(name = "custom_payment_amount_per_week_limit")
    @CurrencyScale
    private BigDecimal customPaymentAmountPerWeekLimit;

    /**
     * Monthly override. Null means none is set.
     */
    @Basic
    @Column(name = "custom_payment_amount_per_month_limit")
    @CurrencyScale
    private BigDecimal customPaymentAmountPerMonthLimit;

    /**
     * Loaded newest first by modifiedAt. Unlike the sets below, it starts as an empty list, so it
     * is non-null on a new instance.
     */
    @OneToMany(cascade = CascadeType.REMOVE, mappedBy = "account")
    @OrderBy("modifiedAt DESC")
    private List<AccountPaymentAmountLimitLog> accountPaymentAmountLimitLog = new ArrayList<AccountPaymentAmountLimitLog>();

    /**
     * The other side owns this link through its account field, and the fee logs are deleted when
     * the account is removed. The field stays null on a new instance until it is loaded or set.
     */
    @OneToMany(cascade = CascadeType.REMOVE, mappedBy = "account")
    private Set<UserAccountFeeLog> accountFeeLogs;

    @OneToMany(cascade = CascadeType.REMOVE, mappedBy = "account")
    private Set<Session> sessions;

    @OneToMany(cascade = CascadeType.REMOVE, mappedBy = "account")
    private Set<OidcAuthorization> oidcAuthorization;

    @OneToMany(cascade = CascadeType.REMOVE, mappedBy = "account")
    private Set<ExternalRedirectExecution> externalRedirectExecutions;

    /**
     * Mapped by the userAccount field on Pin, not by account as the other collections are.
     */
    @OneToMany(cascade = CascadeType.REMOVE, mappedBy = "userAccount")
    private Set<Pin> pin;

    @OneToMany(cascade = CascadeType.REMOVE, mappedBy = "account")
    private Set<UserIdentityProvider> userIdentityProviders;

    @OneToMany(cascade = CascadeType.REMOVE, mappedBy = "account")
    private Set<AccountBalance> accountBalances;

    /**
     * Holds the opposite of the public "disposed" flag. The Java default false makes a freshly
     * built UserAccount report isDisposed() as true until setDisposed(false) is called.
     */
    @Basic
    @Column(name = "user_active")
    private boolean active;

    public UserAccount() {
        // default constructor
    }

    /**
     * Assigns the owner through the change-tracking setter, so this assignment is reported like
     * any later change.
     */
    public UserAccount(final User user) {
        setUser(user);
    }

    /**
     * An account principal has no access client, custom field, phone, token or trusted device, so
     * those UserPrincipal getters return null.
     */
    @Override
    public AccessClient getAccessClient() {
        return null;
    }

    /**
     * As a principal, the account stands for itself.
     */
    @Override
    public UserAccount getAccount() {
        return this;
    }

    public List<AccountPaymentAmountLimitLog> getAccountPaymentAmountLimitLog() {
        return _persistence_get_accountPaymentAmountLimitLog();
    }

    /**
     * Reads the same user attribute as getUser; that attribute and its accessor belong to Account.
     */
    @Override
    public BasicUser getBasicUser() {
        return _persistence_get_user();
    }

    @Override
    public UserCustomFieldValue getCustomFieldValue() {
        return null;
    }

    public BigDecimal getCustomPaymentAmountLimit() {
        return _persistence_get_customPaymentAmountLimit();
    }

    public BigDecimal getCustomPaymentAmountPerDayLimit() {
        return _persistence_get_customPaymentAmountPerDayLimit();
    }

    public BigDecimal getCustomPaymentAmountPerMonthLimit() {
        return _persistence_get_customPaymentAmountPerMonthLimit();
    }

    public BigDecimal getCustomPaymentAmountPerWeekLimit() {
        return _persistence_get_customPaymentAmountPerWeekLimit();
    }

    @Override
    public MobilePhone getMobilePhone() {
        return null;
    }

    @Override
    public AccountTypeNature getNature() {
        return AccountTypeNature.USER;
    }

    /**
     * The owning user also serves as the InternalAccountOwner.
     */
    @Override
    public InternalAccountOwner getOwner() {
        return getUser();
    }

    @Override
    public String getPrincipal() {
        // The AccountHandler bean is looked up from InvocationContext on every call, and the
        // account number is derived from it rather than stored on this entity.
        return InvocationContext.bean(AccountHandler.class).getAccountNumber(this);
    }

    @Override
    public PrincipalType getPrincipalType() {
        // Every account principal shares the account-number principal type supplied by
        // PrincipalTypeServiceLocal.
        return InvocationContext.bean(PrincipalTypeServiceLocal.class).getAccountNumber();
    }

    @Override
    public Token getToken() {
        return null;
    }

    @Override
    public TrustedDevice getTrustedDevice() {
        return null;
    }

    @Override
    public UserAccountType getType() {
        // The cast relies on setType, which admits only a UserAccountType or null.
        return (UserAccountType) super.getType();
    }

    public User getUser() {
        return _persistence_get_user();
    }

    public boolean isDisposed() {
        // Negates active, so an account with active false counts as disposed.
        return !_persistence_get_active();
    }

    public boolean isHasCustomPaymentAmountLimit() {
        // Null means there is no per-payment override. Any non-null value, including zero, counts
        // as a custom limit.
        return _persistence_get_customPaymentAmountLimit() != null;
    }

    public boolean isHasCustomPaymentAmountPerDayLimit() {
        return _persistence_get_customPaymentAmountPerDayLimit() != null;
    }

    public boolean isHasCustomPaymentAmountPerMonthLimit() {
        return _persistence_get_customPaymentAmountPerMonthLimit() != null;
    }

    public boolean isHasCustomPaymentAmountPerWeekLimit() {
        return _persistence_get_customPaymentAmountPerWeekLimit() != null;
    }

    public void setCustomPaymentAmountLimit(final BigDecimal customPaymentAmountLimit) {
        // Passing null clears the override, after which isHasCustomPaymentAmountLimit returns
        // false.
        this._persistence_set_customPaymentAmountLimit(customPaymentAmountLimit);
    }

    public void setCustomPaymentAmountPerDayLimit(final BigDecimal customPaymentAmountPerDayLimit) {
        this._persistence_set_customPaymentAmountPerDayLimit(customPaymentAmountPerDayLimit);
    }

    public void setCustomPaymentAmountPerMonthLimit(final BigDecimal customPaymentAmountPerMonthLimit) {
        this._persistence_set_customPaymentAmountPerMonthLimit(customPaymentAmountPerMonthLimit);
    }

    public void setCustomPaymentAmountPerWeekLimit(final BigDecimal customPaymentAmountPerWeekLimit) {
        this._persistence_set_customPaymentAmountPerWeekLimit(customPaymentAmountPerWeekLimit);
    }

    public void setDisposed(final boolean disposed) {
        // Stores the inverse, so setDisposed(true) writes false to the user_active column, and
        // that change is reported as active going from true to false.
        this._persistence_set_active(!disposed);
    }


    @Override
    public void setType(final AccountType type) {
        // Null passes through to Account so the type can be cleared. Any other type must be a
        // UserAccountType; otherwise an IllegalArgumentException is thrown before anything is
        // stored.
        if (type != null && !(type instanceof UserAccountType)) {
            throw new IllegalArgumentException("a userAccount may only have a userAccountType");
        }
        super.setType(type);
    }

    public void setUser(final User user) {
        this._persistence_set_user(user);
    }

@Override
public Object _persistence_post_clone() {
	// Account resets its own part of the clone first. Then the listener, fetch group, session and
	// primary key are cleared so the clone shares no tracking state or identity with its source.
	// The same instance is returned.
	super._persistence_post_clone();
	_persistence_listener = null;
	_persistence_fetchGroup = null;
	_persistence_session = null;
	_persistence_primaryKey = null;
	return this;
}
@Override
public Object _persistence_new(PersistenceObject object) {
	// Builds a blank UserAccount regardless of the argument; its active flag starts false.
	return new UserAccount();
}
// attribute names are interned by the weaver, so they are compared by identity
@Override
public Object _persistence_get(String attribute) {
	if (attribute == "sessions") {
		return sessions;
	}
	if (attribute == "pin") {
		return pin;
	}
	if (attribute == "customPaymentAmountPerDayLimit") {
		return customPaymentAmountPerDayLimit;
	}
	if (attribute == "customPaymentAmountLimit") {
		return customPaymentAmountLimit;
	}
	if (attribute == "customPaymentAmountPerMonthLimit") {
		return customPaymentAmountPerMonthLimit;
	}
	if (attribute == "active") {
		return active;
	}
	if (attribute == "accountFeeLogs") {
		return accountFeeLogs;
	}
	if (attribute == "userIdentityProviders") {
		return userIdentityProviders;
	}
	if (attribute == "accountPaymentAmountLimitLog") {
		return accountPaymentAmountLimitLog;
	}
	if (attribute == "customPaymentAmountPerWeekLimit") {
		return customPaymentAmountPerWeekLimit;
	}
	if (attribute == "oidcAuthorization") {
		return oidcAuthorization;
	}
	if (attribute == "externalRedirectExecutions") {
		return externalRedirectExecutions;
	}
	if (attribute == "accountBalances") {
		return accountBalances;
	}
	// Names this class does not declare are resolved by Account.
	return super._persistence_get(attribute);
}
@Override
public void _persistence_set(String attribute, Object value) {
	if (attribute == "sessions") {
		// Collections are assigned without a check, so the caller must supply elements of the type
		// the mapping declares.
		sessions = (java.util.Set) value;
		return;
	}
	if (attribute == "pin") {
		pin = (java.util.Set) value;
		return;
	}
	if (attribute == "customPaymentAmountPerDayLimit") {
		customPaymentAmountPerDayLimit = (java.math.BigDecimal) value;
		return;
	}
	if (attribute == "customPaymentAmountLimit") {
		customPaymentAmountLimit = (java.math.BigDecimal) value;
		return;
	}
	if (attribute == "customPaymentAmountPerMonthLimit") {
		customPaymentAmountPerMonthLimit = (java.math.BigDecimal) value;
		return;
	}
	if (attribute == "active") {
		// The value is unboxed from Boolean, so a null value throws NullPointerException instead
		// of clearing the flag.
		active = (Boolean) value;
		return;
	}
	if (attribute == "accountFeeLogs") {
		accountFeeLogs = (java.util.Set) value;
		return;
	}
	if (attribute == "userIdentityProviders") {
		userIdentityProviders = (java.util.Set) value;
		return;
	}
	if (attribute == "accountPaymentAmountLimitLog") {
		accountPaymentAmountLimitLog = (java.util.List) value;
		return;
	}
	if (attribute == "customPaymentAmountPerWeekLimit") {
		customPaymentAmountPerWeekLimit = (java.math.BigDecimal) value;
		return;
	}
	if (attribute == "oidcAuthorization") {
		oidcAuthorization = (java.util.Set) value;
		return;
	}
	if (attribute == "externalRedirectExecutions") {
		externalRedirectExecutions = (java.util.Set) value;
		return;
	}
	if (attribute == "accountBalances") {
		accountBalances = (java.util.Set) value;
		return;
	}
	// Names this class does not declare are handed on to Account.
	super._persistence_set(attribute, value);
}
public java.util.Set _persistence_get_sessions() {
	// Each typed getter calls _persistence_checkFetched first, so an attribute outside the fetch
	// group the instance was loaded with is fetched before it is returned.
	_persistence_checkFetched("sessions");
	return sessions;
}
public void _persistence_set_sessions(java.util.Set v) {
	// Each typed setter checks the fetch group too, then passes the old and new values to
	// _persistence_propertyChange before assigning. The old value would be lost if the assignment
	// came first.
	_persistence_checkFetchedForSet("sessions");
	_persistence_propertyChange("sessions", this.sessions, v);
	this.sessions = v;
}
public java.util.Set _persistence_get_pin() {
	_persistence_checkFetched("pin");
	return pin;
}
public void _persistence_set_pin(java.util.Set v) {
	_persistence_checkFetchedForSet("pin");
	_persistence_propertyChange("pin", this.pin, v);
	this.pin = v;
}
public java.math.BigDecimal _persistence_get_customPaymentAmountPerDayLimit() {
	_persistence_checkFetched("customPaymentAmountPerDayLimit");
	return customPaymentAmountPerDayLimit;
}
public void _persistence_set_customPaymentAmountPerDayLimit(java.math.BigDecimal v) {
	_persistence_checkFetchedForSet("customPaymentAmountPerDayLimit");
	_persistence_propertyChange("customPaymentAmountPerDayLimit", this.customPaymentAmountPerDayLimit, v);
	this.customPaymentAmountPerDayLimit = v;
}
public java.math.BigDecimal _persistence_get_customPaymentAmountLimit() {
	_persistence_checkFetched("customPaymentAmountLimit");
	return customPaymentAmountLimit;
}
public void _persistence_set_customPaymentAmountLimit(java.math.BigDecimal v) {
	_persistence_checkFetchedForSet("customPaymentAmountLimit");
	_persistence_propertyChange("customPaymentAmountLimit", this.customPaymentAmountLimit, v);
	this.customPaymentAmountLimit = v;
}
public java.math.BigDecimal _persistence_get_customPaymentAmountPerMonthLimit() {
	_persistence_checkFetched("customPaymentAmountPerMonthLimit");
	return customPaymentAmountPerMonthLimit;
}
public void _persistence_set_customPaymentAmountPerMonthLimit(java.math.BigDecimal v) {
	_persistence_checkFetchedForSet("customPaymentAmountPerMonthLimit");
	_persistence_propertyChange("customPaymentAmountPerMonthLimit", this.customPaymentAmountPerMonthLimit, v);
	this.customPaymentAmountPerMonthLimit = v;
}
public boolean _persistence_get_active() {
	// isDisposed depends on this check, so reading the flag on a partially fetched account loads
	// it before it is negated.
	_persistence_checkFetched("active");
	return active;
}
public void _persistence_set_active(boolean v) {
	// Same order as the object setters: the flag change is reported with both primitive values
	// before the field is overwritten.
	_persistence_checkFetchedForSet("active");
	_persistence_propertyChange("active", this.active, v);
	this.active = v;
}
public java.util.Set _persistence_get_accountFeeLogs() {
	_persistence_checkFetched("accountFeeLogs");
	return accountFeeLogs;
}
public void _persistence_set_accountFeeLogs(java.util.Set v) {
	_persistence_checkFetchedForSet("accountFeeLogs");
	_persistence_propertyChange("accountFeeLogs", this.accountFeeLogs, v);
	this.accountFeeLogs = v;
}
public java.util.Set _persistence_get_userIdentityProviders() {
	_persistence_checkFetched("userIdentityProviders");
	return userIdentityProviders;
}
public void _persistence_set_userIdentityProviders(java.util.Set v) {
	_persistence_checkFetchedForSet("userIdentityProviders");
	_persistence_propertyChange("userIdentityProviders", this.userIdentityProviders, v);
	this.userIdentityProviders = v;
}
public java.util.List _persistence_get_accountPaymentAmountLimitLog() {
	_persistence_checkFetched("accountPaymentAmountLimitLog");
	// Returns the stored list itself. Once loaded, its entries are ordered by modifiedAt, newest
	// first.
	return accountPaymentAmountLimitLog;
}
public void _persistence_set_accountPaymentAmountLimitLog(java.util.List v) {
	_persistence_checkFetchedForSet("accountPaymentAmountLimitLog");
	// Replacing the list reports a swap of the whole collection. getAccountPaymentAmountLimitLog
	// then returns the new list.
	_persistence_propertyChange("accountPaymentAmountLimitLog", this.accountPaymentAmountLimitLog, v);
	this.accountPaymentAmountLimitLog = v;
}
public java.math.BigDecimal _persistence_get_customPaymentAmountPerWeekLimit() {
	_persistence_checkFetched("customPaymentAmountPerWeekLimit");
	return customPaymentAmountPerWeekLimit;
}
public void _persistence_set_customPaymentAmountPerWeekLimit(java.math.BigDecimal v) {
	_persistence_checkFetchedForSet("customPaymentAmountPerWeekLimit");
	_persistence_propertyChange("customPaymentAmountPerWeekLimit", this.customPaymentAmountPerWeekLimit, v);
	this.customPaymentAmountPerWeekLimit = v;
}
public java.util.Set _persistence_get_oidcAuthorization() {
	_persistence_checkFetched("oidcAuthorization");
	return oidcAuthorization;
}
public void _persistence_set_oidcAuthorization(java.util.Set v) {
	_persistence_checkFetchedForSet("oidcAuthorization");
	_persistence_propertyChange("oidcAuthorization", this.oidcAuthorization, v);
	this.oidcAuthorization = v;
}
public java.util.Set _persistence_get_externalRedirectExecutions() {
	_persistence_checkFetched("externalRedirectExecutions");
	return externalRedirectExecutions;
}
public void _persistence_set_externalRedirectExecutions(java.util.Set v) {
	// As with the other collections, the new set replaces the old one only after the change has
	// been reported.
	_persistence_checkFetchedForSet("externalRedirectExecutions");
	_persistence_propertyChange("externalRedirectExecutions", this.externalRedirectExecutions, v);
	this.externalRedirectExecutions = v;
}
}
