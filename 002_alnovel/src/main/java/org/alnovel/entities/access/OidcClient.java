/*
 * Maps a client record onto the oidc_clients table: its on/off flag, secret, enum scopes, linked
 * account and payment types, token lifetime, redirect URIs, links, images and owning network.
 * Public getters and setters do not touch fields directly but go through the
 * `_persistence_get_X`/`_persistence_set_X` pairs, which first call `_persistence_checkFetched` or
 * `_persistence_checkFetchedForSet` and, on writes, report old and new values through
 * `_persistence_propertyChange` before assigning. The network reference is lazy: it also lives in
 * a `ValueHolder` that the network accessors keep in step with the plain field. `_persistence_get`
 * and `_persistence_set` give by-name field access that skips those fetch and change checks,
 * falling back to the superclass for names not declared here.
 */
package org.alnovel.entities.access;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.ImageOwner;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.TempImage;
import org.alnovel.entities.users.OidcClientImage;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.model.access.oidcclients.Scope;
import org.alnovel.utils.CollectionHelper;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

@Entity
@Table(name = "oidc_clients", indexes = {
		@Index(name = "ix_oidc_clients_internal_name", columnList = "internal_name")
})
@Cacheable
public class OidcClient extends ConfigurationEntity implements DefinesNetwork, ImageOwner<OidcClient, OidcClientImage>,
		PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy,
		PersistenceWeavedChangeTracking {
	static final long serialVersionUID = 3332362559749488661L;

	// Nullable in the column; `isEnabled` reads null as false, while `setEnabled` takes a
	// primitive, so the public setter always stores a non-null value.
	@Basic
    @Column(name = "enabled")
    private Boolean enabled;

	@Basic
	@Column(name = "secret")
	private String secret;

	// Stored as enum names, one row per scope, in a side table; the unique (client_id, scope)
	// constraint makes the database reject a duplicate scope row for the same client, matching the
	// Set semantics here.
	@ElementCollection
	@Column(name = "scope")
	@Enumerated(EnumType.STRING)
    @CollectionTable(
            name = "oidc_clients_scopes",
            joinColumns = @JoinColumn(name = "client_id"),
            uniqueConstraints = @UniqueConstraint(
                    columnNames = { "client_id", "scope" }
            )
    )
	private Set<Scope> scopes = new HashSet<>();

	// Many-to-many link to account types through oidc_clients_accounts; starts as an empty set, so
	// a new client has no linked types rather than null.
	@ManyToMany
	@JoinTable(
			name = "oidc_clients_accounts",
			joinColumns = @JoinColumn(name = "client_id"),
			inverseJoinColumns = @JoinColumn(name = "account_type_id")
	)
	private Set<UserAccountType> accounts = new HashSet<>();

	// Same pattern as `accounts`, linking payment transfer types through oidc_clients_payments.
	@ManyToMany
	@JoinTable(
			name = "oidc_clients_payments",
			joinColumns = @JoinColumn(name = "client_id"),
			inverseJoinColumns = @JoinColumn(name = "payment_type_id")
	)
	private Set<PaymentTransferType> payments = new HashSet<>();

	// Nullable like `enabled`; `isSinglePaymentPerConsent` reports null as false.
	@Basic
	@Column(name = "single_payment_per_consent")
	private Boolean singlePaymentPerConsent;

	// The embedded interval's amount and field columns are renamed so they sit in this table as
	// acc_token_exp_amount and acc_token_exp_field.
	@Embedded
	@AttributeOverrides({
        @AttributeOverride(name="amount", column=@Column(name="acc_token_exp_amount")),
        @AttributeOverride(name="field", column=@Column(name="acc_token_exp_field"))
	})
	private TimeInterval accessTokenExpiration;

	// Mapped as non-null, so a client must have a creation date set before it is written.
	@Basic
	@ReadOnlyFromDTO
	@Column(name = "creation_date", nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Date creationDate;

	// All redirect URIs are kept in one large-object text column rather than as separate rows.
	@Basic
	@Lob
	@Column(name = "redirect_uris")
	private String redirectUris;

	@Basic
	@Column(name = "website")
	private String website;

	@Basic
	@Column(name = "privacy_policy_url")
	private String privacyPolicyUrl;

	@Basic
	@Column(name = "terms_of_service_url")
	private String termsOfServiceUrl;

	// Inverse side of the relation, owned by the `oidcClient` field of `OidcClientImage`, so under
	// JPA rules the link is written from the image side. Unlike the other collections it has no
	// initializer and is null until set or loaded.
	@OneToMany(mappedBy = "oidcClient")
	private Set<OidcClientImage> images;

	// Not persisted; its getter and setter use the field directly, so changes to it are neither
	// fetch-checked nor change-tracked.
	@Transient
	private TempImage uploadedImage;

	// Lazily fetched owner network, joined by network_id; reads and writes go through
	// `_persistence_network_vh`.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "network_id")
	private Network network;

	// Value holder that wraps the lazy `network` reference; transient for both JPA and XML binding
	// so it is never stored or serialized.
	@Transient
	@XmlTransient
	protected WeavedAttributeValueHolderInterface _persistence_network_vh;

	public OidcClient() {
	}

	public TimeInterval getAccessTokenExpiration() {
		return _persistence_get_accessTokenExpiration();
	}

	public Set<UserAccountType> getAccounts() {
		return _persistence_get_accounts();
	}

	public Date getCreationDate() {
		return _persistence_get_creationDate();
	}

	// Returns the first element of the images set as given by `CollectionHelper.first`; the entity
	// models a single image on top of a set-valued relation.
	@Override
	public OidcClientImage getImage() {
		return (OidcClientImage) CollectionHelper.first(_persistence_get_images());
	}

	@Override
	public Network getNetwork() {
		return _persistence_get_network();
	}

	public Set<PaymentTransferType> getPayments() {
		return _persistence_get_payments();
	}

	public String getPrivacyPolicyUrl() {
		return _persistence_get_privacyPolicyUrl();
	}

	public String getRedirectUris() {
		return _persistence_get_redirectUris();
	}

	public Set<Scope> getScopes() {
		return _persistence_get_scopes();
	}

	public String getSecret() {
		return _persistence_get_secret();
	}

	public String getTermsOfServiceUrl() {
		return _persistence_get_termsOfServiceUrl();
	}

	public TempImage getUploadedImage() {
		return uploadedImage;
	}

	public String getWebsite() {
		return _persistence_get_website();
	}

	// `Boolean.TRUE.equals` turns a null column value into false instead of failing on unboxing.
	public boolean isEnabled() {
		return Boolean.TRUE.equals(_persistence_get_enabled());
	}

	public boolean isSinglePaymentPerConsent() {
		return Boolean.TRUE.equals(_persistence_get_singlePaymentPerConsent());
	}

	public void setAccessTokenExpiration(TimeInterval accessTokenExpiration) {
		_persistence_set_accessTokenExpiration(accessTokenExpiration);
	}

	public void setAccounts(Set<UserAccountType> accounts) {
		_persistence_set_accounts(accounts);
	}

	public void setCreationDate(Date creationDate) {
		_persistence_set_creationDate(creationDate);
	}

	public void setEnabled(boolean enabled) {
		_persistence_set_enabled(enabled);
	}

	// Replaces the whole images set with the set that `CollectionHelper.asSet` builds from the
	// image, going through change tracking like any other write.
	@Override
	public void setImage(OidcClientImage image) {
		_persistence_set_images(CollectionHelper.asSet(image));
	}

	@Override
	public void setNetwork(Network network) {
		_persistence_set_network(network);
	}

	public void setPayments(Set<PaymentTransferType> payments) {
		_persistence_set_payments(payments);
	}

	public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
		_persistence_set_privacyPolicyUrl(privacyPolicyUrl);
	}

	public void setRedirectUris(String redirectUris) {
		_persistence_set_redirectUris(redirectUris);
	}

	public void setScopes(Set<Scope> scopes) {
		_persistence_set_scopes(scopes);
	}

	public void setSecret(String secret) {
		_persistence_set_secret(secret);
	}

	public void setSinglePaymentPerConsent(boolean singlePaymentPerConsent) {
		_persistence_set_singlePaymentPerConsent(singlePaymentPerConsent);
	}

	public void setTermsOfServiceUrl(String termsOfServiceUrl) {
		_persistence_set_termsOfServiceUrl(termsOfServiceUrl);
	}

	public void setUploadedImage(TempImage uploadedImage) {
		this.uploadedImage = uploadedImage;
	}

	public void setWebsite(String website) {
		_persistence_set_website(website);
	}

	// EclipseLink weaving support: change tracking, fetch groups and lazy loading of the network

	@Override
	public Object _persistence_post_clone() {
		// After the superclass step, the network value holder is cloned so the copy and the source
		// do not share one holder, and setting a network on one cannot change the other.
		super._persistence_post_clone();
		if (_persistence_network_vh != null) {
			_persistence_network_vh = (WeavedAttributeValueHolderInterface) _persistence_network_vh.clone();
		}
		// The clone starts with no change listener, fetch group, session or primary key, so it is
		// not bound to the source instance's tracking state.
		_persistence_listener = null;
		_persistence_fetchGroup = null;
		_persistence_session = null;
		_persistence_primaryKey = null;
		return this;
	}

	@Override
	public Object _persistence_new(PersistenceObject object) {
		// The argument is ignored; each call gives a fresh instance built with the no-argument
		// constructor.
		return new OidcClient();
	}

	// Returns the raw field without the fetch check. Names are compared with `==`, that is, by
	// reference, so only the same interned string constants match; any other name, or an equal but
	// distinct string, goes to the superclass. For `network` it returns the field, which may not
	// yet hold the lazily loaded value.
	@Override
	public Object _persistence_get(String attribute) {
		if (attribute == "website") {
			return website;
		}
		if (attribute == "termsOfServiceUrl") {
			return termsOfServiceUrl;
		}
		if (attribute == "images") {
			return images;
		}
		if (attribute == "accessTokenExpiration") {
			return accessTokenExpiration;
		}
		if (attribute == "payments") {
			return payments;
		}
		if (attribute == "secret") {
			return secret;
		}
		if (attribute == "creationDate") {
			return creationDate;
		}
		if (attribute == "singlePaymentPerConsent") {
			return singlePaymentPerConsent;
		}
		if (attribute == "redirectUris") {
			return redirectUris;
		}
		if (attribute == "privacyPolicyUrl") {
			return privacyPolicyUrl;
		}
		if (attribute == "enabled") {
			return enabled;
		}
		if (attribute == "network") {
			return network;
		}
		if (attribute == "scopes") {
			return scopes;
		}
		if (attribute == "accounts") {
			return accounts;
		}
		return super._persistence_get(attribute);
	}

	@Override
	public void _persistence_set(String attribute, Object value) {
		if (attribute == "website") {
			website = (String) value;
			return;
		}
		if (attribute == "termsOfServiceUrl") {
			termsOfServiceUrl = (String) value;
			return;
		}
		if (attribute == "images") {
			images = (Set) value;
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
		if (attribute == "secret") {
			secret = (String) value;
			return;
		}
		if (attribute == "creationDate") {
			creationDate = (Date) value;
			return;
		}
		if (attribute == "singlePaymentPerConsent") {
			singlePaymentPerConsent = (Boolean) value;
			return;
		}
		if (attribute == "redirectUris") {
			redirectUris = (String) value;
			return;
		}
		if (attribute == "privacyPolicyUrl") {
			privacyPolicyUrl = (String) value;
			return;
		}
		if (attribute == "enabled") {
			enabled = (Boolean) value;
			return;
		}
		if (attribute == "network") {
			network = (Network) value;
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
		super._persistence_set(attribute, value);
	}

	public String _persistence_get_website() {
		_persistence_checkFetched("website");
		return website;
	}

	public void _persistence_set_website(String website) {
		// Every `_persistence_set_X` here follows the same order: check that the attribute may be
		// written, report the old and new values to change tracking, then assign. The listener
		// only sees the true old value because assignment comes last.
		_persistence_checkFetchedForSet("website");
		_persistence_propertyChange("website", this.website, website);
		this.website = website;
	}

	public String _persistence_get_termsOfServiceUrl() {
		_persistence_checkFetched("termsOfServiceUrl");
		return termsOfServiceUrl;
	}

	public void _persistence_set_termsOfServiceUrl(String termsOfServiceUrl) {
		_persistence_checkFetchedForSet("termsOfServiceUrl");
		_persistence_propertyChange("termsOfServiceUrl", this.termsOfServiceUrl, termsOfServiceUrl);
		this.termsOfServiceUrl = termsOfServiceUrl;
	}

	// Raw `Set` types are used in the collection accessors; the public getters and setters bridge
	// them to the typed sets.
	public Set _persistence_get_images() {
		_persistence_checkFetched("images");
		return images;
	}

	public void _persistence_set_images(Set images) {
		_persistence_checkFetchedForSet("images");
		_persistence_propertyChange("images", this.images, images);
		this.images = images;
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

	public String _persistence_get_secret() {
		_persistence_checkFetched("secret");
		return secret;
	}

	public void _persistence_set_secret(String secret) {
		_persistence_checkFetchedForSet("secret");
		_persistence_propertyChange("secret", this.secret, secret);
		this.secret = secret;
	}

	public Date _persistence_get_creationDate() {
		_persistence_checkFetched("creationDate");
		return creationDate;
	}

	public void _persistence_set_creationDate(Date creationDate) {
		_persistence_checkFetchedForSet("creationDate");
		_persistence_propertyChange("creationDate", this.creationDate, creationDate);
		this.creationDate = creationDate;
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

	public String _persistence_get_redirectUris() {
		_persistence_checkFetched("redirectUris");
		return redirectUris;
	}

	public void _persistence_set_redirectUris(String redirectUris) {
		_persistence_checkFetchedForSet("redirectUris");
		_persistence_propertyChange("redirectUris", this.redirectUris, redirectUris);
		this.redirectUris = redirectUris;
	}

	public String _persistence_get_privacyPolicyUrl() {
		_persistence_checkFetched("privacyPolicyUrl");
		return privacyPolicyUrl;
	}

	public void _persistence_set_privacyPolicyUrl(String privacyPolicyUrl) {
		_persistence_checkFetchedForSet("privacyPolicyUrl");
		_persistence_propertyChange("privacyPolicyUrl", this.privacyPolicyUrl, privacyPolicyUrl);
		this.privacyPolicyUrl = privacyPolicyUrl;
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

	// Creates the holder lazily from the current field value and marks it newly weaved, which
	// makes the next `_persistence_get_network_vh` call resync it with the property.
	protected void _persistence_initialize_network_vh() {
		if (_persistence_network_vh == null) {
			_persistence_network_vh = new ValueHolder(network);
			_persistence_network_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	// Returns the holder after making sure it exists; when the holder is coordinated with the
	// property or newly weaved, it reads the network and writes it back if it differs from the
	// holder's value.
	public WeavedAttributeValueHolderInterface _persistence_get_network_vh() {
		_persistence_initialize_network_vh();
		if (_persistence_network_vh.isCoordinatedWithProperty() || _persistence_network_vh.isNewlyWeavedValueHolder()) {
			Network network = _persistence_get_network();
			if (network != _persistence_network_vh.getValue()) {
				_persistence_set_network(network);
			}
		}
		return _persistence_network_vh;
	}

	// Installs a holder supplied from outside. If it is already instantiated, the field is aligned
	// with its value through the tracked setter; if not, the field is cleared so no stale network
	// is kept while the holder is still unresolved.
	public void _persistence_set_network_vh(WeavedAttributeValueHolderInterface valueHolder) {
		_persistence_network_vh = valueHolder;
		if (valueHolder.isInstantiated()) {
			Network network = _persistence_get_network();
			Object value = valueHolder.getValue();
			if (network != value) {
				_persistence_set_network((Network) value);
			}
		} else {
			this.network = null;
		}
	}

	// Reads through the holder rather than the field, so a lazy load happens here, and caches the
	// result in `network` so the field matches the holder afterwards.
	public Network _persistence_get_network() {
		_persistence_checkFetched("network");
		_persistence_initialize_network_vh();
		network = (Network) _persistence_network_vh.getValue();
		return network;
	}

	// The field is first refreshed from the holder so that `_persistence_propertyChange` gets the
	// real old value rather than an unloaded or stale field. The new value is then written to both
	// the field and the holder, keeping the two in agreement.
	public void _persistence_set_network(Network network) {
		_persistence_checkFetchedForSet("network");
		_persistence_initialize_network_vh();
		this.network = (Network) _persistence_network_vh.getValue();
		_persistence_propertyChange("network", this.network, network);
		this.network = network;
		_persistence_network_vh.setValue(network);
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

	// Like the other collection setters, this swaps the whole set reference; adding to the set
	// returned by `getAccounts` changes its contents without going through this method or firing a
	// property change.
	public void _persistence_set_accounts(Set accounts) {
		_persistence_checkFetchedForSet("accounts");
		_persistence_propertyChange("accounts", this.accounts, accounts);
		this.accounts = accounts;
	}
}
