/*
 * Holds the settings for dynamic OpenID Connect clients as an embeddable value: an on/off flag,
 * whether unencrypted URIs are allowed, the permitted scopes, linked account types, payment and
 * ticket transfer types, a single-payment-per-consent flag and an access token lifetime. The
 * getters, several of which implement OidcClientAccessor, and the setters all go through typed
 * _persistence_get_/_persistence_set_ pairs. These first check the attribute against the current
 * fetch group and, on a write, report the change to the EclipseLink property change listener
 * before storing the field. The untyped _persistence_get/_persistence_set pair and the clone,
 * session, fetch group and link hooks let EclipseLink read, write and copy the state directly.
 */
package org.alnovel.entities.system;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Basic;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Embeddable;
import javax.persistence.Embedded;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.access.OidcClientAccessor;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.model.access.oidcclients.Scope;
import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.jpa.EntityManagerImpl;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.Link;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedRest;
import org.eclipse.persistence.queries.FetchGroup;
import org.eclipse.persistence.queries.FetchGroupTracker;
import org.eclipse.persistence.sessions.Session;

/**
 * Contains configurations for dynamic OpenID Connect clients
 */
@SuppressWarnings("serial")
@Embeddable
public class DynamicOidcClientConfiguration implements OidcClientAccessor, Cloneable, PersistenceWeaved,
        PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker,
        PersistenceWeavedChangeTracking, PersistenceWeavedRest {

    /**
     * Nullable wrapper; a null from the database reads as false through isEnabled.
     */
    @Basic
    @Column(name = "dyna_oidc_enabled")
    private Boolean enabled;

    /**
     * The same null-as-false rule applies through isAllowUnencryptedUris.
     */
    @Basic
    @Column(name = "dyna_oidc_allow_unencrypted_uris")
    private Boolean allowUnencryptedUris;

    /**
     * Scopes are stored by enum constant name, one row per scope in the collection table. The
     * unique constraint on (configuration_id, scope) keeps a scope from being stored twice for the
     * same configuration. Renaming a Scope constant would mean it no longer matches the names
     * already stored.
     */
    @ElementCollection
    @CollectionTable(name="configurations_dyna_oidc_scopes",
            joinColumns=@JoinColumn(name="configuration_id"),
            uniqueConstraints = @UniqueConstraint(columnNames = {"configuration_id", "scope"}) )
    @Column(name="scope")
    @Enumerated(EnumType.STRING)
    private Set<Scope> scopes;

    /**
     * Account types linked to the configuration, kept in their own join table keyed by
     * configuration_id and account_type_id.
     */
    @ManyToMany
    @JoinTable(name="configurations_dyna_oidc_accounts",
            joinColumns=@JoinColumn(name="configuration_id"),
            inverseJoinColumns=@JoinColumn(name="account_type_id"))
    private Set<UserAccountType> accounts;

    @ManyToMany
    @JoinTable(name="configurations_dyna_oidc_payments",
            joinColumns=@JoinColumn(name="configuration_id"),
            inverseJoinColumns=@JoinColumn(name="payment_type_id"))
    private Set<PaymentTransferType> payments;
    
    /**
     * Tickets refer to PaymentTransferType just like payments but through a separate join table,
     * so the same transfer type can appear in either set, in both or in neither.
     */
    @ManyToMany
    @JoinTable(name="configurations_dyna_oidc_tickets",
            joinColumns=@JoinColumn(name="configuration_id"),
            inverseJoinColumns=@JoinColumn(name="payment_type_id"))
    private Set<PaymentTransferType> tickets;

    /**
     * Its setter takes a nullable Boolean, unlike the other two flags, so null can be stored here
     * and then reads as false.
     */
    @Basic
    @Column(name = "dyna_oidc_single_payment_per_consent")
    private Boolean singlePaymentPerConsent;

    /**
     * The embedded TimeInterval's amount and field attributes are mapped to prefixed columns of
     * the owner's table; the names in these overrides must match TimeInterval's attribute names.
     */
    @Embedded
    @AttributeOverrides({
        @AttributeOverride(
                name="amount",
                column=@Column(name = "dyna_oidc_acc_token_exp_amount")
        ),
        @AttributeOverride(
                name="field",
                column=@Column(name = "dyna_oidc_acc_token_exp_field")
        )
    })
    private TimeInterval accessTokenExpiration;

    static final long serialVersionUID = 3990915007564156768L;

    // State maintained by the EclipseLink weaving support
    protected transient PropertyChangeListener _persistence_listener;
    @Transient
    @XmlTransient
    protected FetchGroup _persistence_fetchGroup;
    protected transient boolean _persistence_shouldRefreshFetchGroup;
    protected transient Session _persistence_session;
    protected transient List _persistence_relationshipInfo;
    protected transient Link _persistence_href;
    protected transient ItemLinks _persistence_links;

    /**
     * Only the four collections start as empty sets. The three flags and accessTokenExpiration
     * start as null, so the boolean getters report false and getAccessTokenExpiration returns null
     * until a value is set.
     */
    public DynamicOidcClientConfiguration() {
        scopes = new HashSet<Scope>();
        accounts = new HashSet<UserAccountType>();
        payments = new HashSet<PaymentTransferType>();
        tickets = new HashSet<PaymentTransferType>();
    }

    @Override
    public TimeInterval getAccessTokenExpiration() {
        // Goes through the fetch check, so reading a field left out of the current fetch group
        // first hands that attribute to EntityManagerImpl.
        return _persistence_get_accessTokenExpiration();
    }

    @Override
    public Set<UserAccountType> getAccounts() {
        // Returns the live set held by this object, not a copy. Adding to or removing from it
        // changes this configuration without any property change event, because only replacing the
        // whole set through a setter calls _persistence_propertyChange.
        return _persistence_get_accounts();
    }

    @Override
    public Set<PaymentTransferType> getPayments() {
        return _persistence_get_payments();
    }

    @Override
    public Set<Scope> getScopes() {
        return _persistence_get_scopes();
    }

    @Override
    public Set<PaymentTransferType> getTickets() {
        return _persistence_get_tickets();
    }

    /**
     * Maps null to false; for example, a freshly constructed instance, whose allowUnencryptedUris
     * is null, answers false here.
     */
    public boolean isAllowUnencryptedUris() {
        Boolean prop = _persistence_get_allowUnencryptedUris();
        return prop != null ? prop : false;
    }

    @Override
    public boolean isEnabled() {
        Boolean prop = _persistence_get_enabled();
        return prop != null ? prop : false;
    }

    @Override
    public boolean isSinglePaymentPerConsent() {
        Boolean prop = _persistence_get_singlePaymentPerConsent();
        return prop != null ? prop : false;
    }

    public void setAccessTokenExpiration(final TimeInterval accessTokenExpiration) {
        this._persistence_set_accessTokenExpiration(accessTokenExpiration);
    }

    public void setAccounts(final Set<UserAccountType> accounts) {
        this._persistence_set_accounts(accounts);
    }

    /**
     * The primitive argument is autoboxed to Boolean before it reaches the tracked setter, so this
     * method can never store null.
     */
    public void setAllowUnencryptedUris(final boolean allowUnencryptedUris) {
        this._persistence_set_allowUnencryptedUris(allowUnencryptedUris);
    }

    public void setEnabled(final boolean enabled) {
        this._persistence_set_enabled(enabled);
    }

    public void setPayments(final Set<PaymentTransferType> payments) {
        this._persistence_set_payments(payments);
    }

    public void setScopes(final Set<Scope> scopes) {
        this._persistence_set_scopes(scopes);
    }

    /**
     * Accepts null, which clears the stored flag and makes isSinglePaymentPerConsent return false.
     */
    public void setSinglePaymentPerConsent(final Boolean singlePaymentPerConsent) {
        this._persistence_set_singlePaymentPerConsent(singlePaymentPerConsent);
    }

    public void setTickets(final Set<PaymentTransferType> tickets) {
        this._persistence_set_tickets(tickets);
    }

    /**
     * Clears the listener, fetch group and session on a copy, so the copy neither reports changes
     * to the original's tracking state nor checks fetches against it. The relationship info, href,
     * links and refresh flag keep their copied values.
     */
    public Object _persistence_post_clone() {
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        return this;
    }

    /**
     * Object.clone copies field by field, so the clone shares the same scope, account, payment and
     * ticket set instances with the original. Any throwable is rethrown unchanged through
     * sneakyThrow without being wrapped.
     */
    public Object _persistence_shallow_clone() {
        try {
            return super.clone();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Ignores the argument and uses the PersistenceObject constructor. Unlike the no-arg
     * constructor, that constructor leaves all four sets null until EclipseLink fills in the
     * attributes.
     */
    public Object _persistence_new(PersistenceObject object) {
        return new DynamicOidcClientConfiguration(object);
    }

    public DynamicOidcClientConfiguration(PersistenceObject object) {}

    // Attribute names are compared by identity, as EclipseLink passes interned names
    public Object _persistence_get(String attribute) {
        // Unknown attribute names fall through every check and yield null. Because the names are
        // compared by reference, a name built at runtime that is not interned also yields null,
        // even when its text matches.
        if (attribute == "allowUnencryptedUris") {
            return allowUnencryptedUris;
        }
        if (attribute == "tickets") {
            return tickets;
        }
        if (attribute == "accessTokenExpiration") {
            return accessTokenExpiration;
        }
        if (attribute == "payments") {
            return payments;
        }
        if (attribute == "scopes") {
            return scopes;
        }
        if (attribute == "accounts") {
            return accounts;
        }
        if (attribute == "singlePaymentPerConsent") {
            return singlePaymentPerConsent;
        }
        if (attribute == "enabled") {
            return enabled;
        }
        return null;
    }

    public void _persistence_set(String attribute, Object value) {
        // Unknown names are ignored without error. A value of the wrong type for a known name
        // fails with ClassCastException at the cast, and collections are stored as a raw Set whose
        // element types are not checked.
        if (attribute == "allowUnencryptedUris") {
            allowUnencryptedUris = (Boolean) value;
            return;
        }
        if (attribute == "tickets") {
            tickets = (Set) value;
            return;
        }
        if (attribute == "accessTokenExpiration") {
            accessTokenExpiration = (TimeInterval) value;
            return;
        }
        if (attribute == "payments") {
            payments = (Set) value;
            return;
        }
        if (attribute == "scopes") {
            scopes = (Set) value;
            return;
        }
        if (attribute == "accounts") {
            accounts = (Set) value;
            return;
        }
        if (attribute == "singlePaymentPerConsent") {
            singlePaymentPerConsent = (Boolean) value;
            return;
        }
        if (attribute == "enabled") {
            enabled = (Boolean) value;
            return;
        }
    }

    public Boolean _persistence_get_allowUnencryptedUris() {
        _persistence_checkFetched("allowUnencryptedUris");
        return allowUnencryptedUris;
    }

    public void _persistence_set_allowUnencryptedUris(Boolean allowUnencryptedUris) {
        // The fetch check runs before the old value is read for the event, and the event fires
        // before the field is written. This lets the listener receive the previous and the new
        // value together; every other typed setter keeps this same order.
        _persistence_checkFetchedForSet("allowUnencryptedUris");
        _persistence_propertyChange("allowUnencryptedUris", this.allowUnencryptedUris, allowUnencryptedUris);
        this.allowUnencryptedUris = allowUnencryptedUris;
    }

    public Set _persistence_get_tickets() {
        _persistence_checkFetched("tickets");
        return tickets;
    }

    public void _persistence_set_tickets(Set tickets) {
        _persistence_checkFetchedForSet("tickets");
        _persistence_propertyChange("tickets", this.tickets, tickets);
        this.tickets = tickets;
    }

    public TimeInterval _persistence_get_accessTokenExpiration() {
        _persistence_checkFetched("accessTokenExpiration");
        return accessTokenExpiration;
    }

    public void _persistence_set_accessTokenExpiration(TimeInterval accessTokenExpiration) {
        _persistence_checkFetchedForSet("accessTokenExpiration");
        _persistence_propertyChange("accessTokenExpiration", this.accessTokenExpiration, accessTokenExpiration);
        this.accessTokenExpiration = accessTokenExpiration;
    }

    public Set _persistence_get_payments() {
        _persistence_checkFetched("payments");
        return payments;
    }

    public void _persistence_set_payments(Set payments) {
        _persistence_checkFetchedForSet("payments");
        _persistence_propertyChange("payments", this.payments, payments);
        this.payments = payments;
    }

    public Set _persistence_get_scopes() {
        _persistence_checkFetched("scopes");
        return scopes;
    }

    public void _persistence_set_scopes(Set scopes) {
        _persistence_checkFetchedForSet("scopes");
        _persistence_propertyChange("scopes", this.scopes, scopes);
        this.scopes = scopes;
    }

    public Set _persistence_get_accounts() {
        _persistence_checkFetched("accounts");
        return accounts;
    }

    public void _persistence_set_accounts(Set accounts) {
        _persistence_checkFetchedForSet("accounts");
        _persistence_propertyChange("accounts", this.accounts, accounts);
        this.accounts = accounts;
    }

    public Boolean _persistence_get_singlePaymentPerConsent() {
        _persistence_checkFetched("singlePaymentPerConsent");
        return singlePaymentPerConsent;
    }

    public void _persistence_set_singlePaymentPerConsent(Boolean singlePaymentPerConsent) {
        _persistence_checkFetchedForSet("singlePaymentPerConsent");
        _persistence_propertyChange("singlePaymentPerConsent", this.singlePaymentPerConsent, singlePaymentPerConsent);
        this.singlePaymentPerConsent = singlePaymentPerConsent;
    }

    public Boolean _persistence_get_enabled() {
        _persistence_checkFetched("enabled");
        return enabled;
    }

    public void _persistence_set_enabled(Boolean enabled) {
        _persistence_checkFetchedForSet("enabled");
        _persistence_propertyChange("enabled", this.enabled, enabled);
        this.enabled = enabled;
    }

    public PropertyChangeListener _persistence_getPropertyChangeListener() {
        return _persistence_listener;
    }

    public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
        _persistence_listener = listener;
    }

    /**
     * Values are compared by reference, and nothing is reported while no listener is attached.
     * Passing the same Set instance back to a setter raises no event, while an equal but distinct
     * set does. For example, calling setEnabled(true) twice boxes to Boolean.TRUE both times, so
     * the second call raises no event.
     */
    public void _persistence_propertyChange(String property, Object oldValue, Object newValue) {
        if (_persistence_listener != null && oldValue != newValue) {
            _persistence_listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
        }
    }

    public Session _persistence_getSession() {
        return _persistence_session;
    }

    public void _persistence_setSession(Session session) {
        _persistence_session = session;
    }

    public FetchGroup _persistence_getFetchGroup() {
        return _persistence_fetchGroup;
    }

    public void _persistence_setFetchGroup(FetchGroup group) {
        _persistence_fetchGroup = group;
    }

    public boolean _persistence_shouldRefreshFetchGroup() {
        return _persistence_shouldRefreshFetchGroup;
    }

    public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefresh) {
        _persistence_shouldRefreshFetchGroup = shouldRefresh;
    }

    public void _persistence_resetFetchGroup() {}

    /**
     * A null fetch group means no partial fetch is in force, so every attribute counts as fetched;
     * otherwise only the attributes the group contains count as fetched.
     */
    public boolean _persistence_isAttributeFetched(String attribute) {
        return _persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(attribute);
    }

    /**
     * Getters call this method; setters call _persistence_checkFetchedForSet instead, which uses a
     * separate EntityManagerImpl entry point for writes.
     */
    public void _persistence_checkFetched(String attribute) {
        if (!_persistence_isAttributeFetched(attribute)) {
            EntityManagerImpl.processUnfetchedAttribute(this, attribute);
        }
    }

    public void _persistence_checkFetchedForSet(String attribute) {
        if (!_persistence_isAttributeFetched(attribute)) {
            EntityManagerImpl.processUnfetchedAttributeForSet(this, attribute);
        }
    }

    public List _persistence_getRelationships() {
        return _persistence_relationshipInfo;
    }

    public void _persistence_setRelationships(List list) {
        _persistence_relationshipInfo = list;
    }

    public Link _persistence_getHref() {
        return _persistence_href;
    }

    public void _persistence_setHref(Link link) {
        _persistence_href = link;
    }

    public ItemLinks _persistence_getLinks() {
        return _persistence_links;
    }

    public void _persistence_setLinks(ItemLinks links) {
        _persistence_links = links;
    }

    // Rethrows any throwable without having to declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable propagates as it is. The
        // RuntimeException return type exists only so callers can write throw sneakyThrow(e); the
        // method never actually returns.
        throw (T) thrown;
    }
}
