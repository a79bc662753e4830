/*
 * Persists one authorization granted to an OIDC client: the request parameters (response type,
 * scope, redirect URL, state, nonce, display, login hint), the issued authorization code and
 * refresh token, consent data, and links to the user, account, payment and other records.
 * getStatus derives the stage from which of consentDate and tokenRequestDate are set. The public
 * getters and setters go through the _persistence_get_/_persistence_set_ accessors; for to-one
 * relations these read and write a value holder, so a lazy relation is loaded on first read. The
 * response type and scope strings are parsed on demand into transient caches, and only
 * setResponseType and setScope clear them.
 */
package org.alnovel.entities.access;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.CurrencyScale;
import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.banking.BasePayment;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.HasCurrencyAmount;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserCustomFieldValue;
import org.alnovel.impl.access.DelegatingMutableUserPrincipal;
import org.alnovel.model.access.oidcclients.AuthorizationStatus;
import org.alnovel.model.access.oidcclients.ResponseMode;
import org.alnovel.model.access.oidcclients.Scope;
import org.alnovel.utils.StringHelper;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * An authorization for an {@link OidcClient}.
 */
@Entity
@Table(name = "oidc_authorizations", indexes = {
		@Index(name = "ix_oidc_authorizations_code", columnList = "authorization_code", unique = true),
		@Index(name = "ix_oidc_authorizations_locator", columnList = "locator", unique = true),
		@Index(name = "ix_oidc_authorizations_refresh_token", columnList = "refresh_token", unique = true) })
public class OidcAuthorization extends NetworkedEntity implements DelegatingMutableUserPrincipal, HasCurrencyAmount,
		PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy,
		PersistenceWeavedChangeTracking {

	// Required owning client. getNetwork and isSinglePayment dereference it, so both need it set
	// before they are called.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "client_id", nullable = false)
	private OidcClient client;

	// Required timestamp of when the authorization was created.
	@Basic
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "creation_date", nullable = false)
	private Date creationDate;

	// Identifier of at most 36 characters, kept unique across all authorizations by the
	// ix_oidc_authorizations_locator index.
	@Basic
	@Column(name = "locator", length = 36, nullable = false)
	private String locator;

	// Space-separated list of requested response types, for example "code id_token", parsed by
	// getResponseTypes.
	@Basic
	@Column(name = "response_type", nullable = false)
	private String responseType;

	// Transient cache of responseType split into items; it is not persisted, and null means it has
	// not been parsed yet or was cleared by setResponseType.
	private transient Collection<String> responseTypes;

	// Raw requested scope string of up to 1000 characters, parsed by getScopeMap through
	// Scope.parse.
	@Basic
	@Column(name = "scope", length = 1000, nullable = false)
	private String scope;

	// Transient cache of the parsed scope, mapping each Scope to its parameter map; null until
	// getScopeMap builds it or after setScope clears it.
	private transient Map<Scope, Map<String, String>> scopes;

	/*
	 * The account type associated with this access
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "account_type_id")
	private UserAccountType accountType;

	// Optional payment recipient; when present, isSinglePayment returns true whatever the client's
	// setting.
	@ManyToOne(fetch = FetchType.LAZY, optional = true)
	@JoinColumn(name = "payment_to_id")
	private User paymentTo;

	// Payment amount, also exposed as the HasCurrencyAmount amount through getAmount.
	@Basic
	@CurrencyScale
	@Column(name = "payment_amount")
	private BigDecimal paymentAmount;

	// Currency of paymentAmount, also exposed as the HasCurrencyAmount currency through
	// getCurrency.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "payment_currency_id")
	private Currency paymentCurrency;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "payment_id")
	private BasePayment payment;

	// Required redirect URL of at most 1000 characters.
	@Basic
	@Column(name = "redirect_url", length = 1000, nullable = false)
	private String redirectUrl;

	// Response mode held as text; getResponseMode and setResponseMode convert it to and from the
	// ResponseMode type, and a null column maps to a null mode.
	@Basic
	@Column(name = "response_mode", length = 50, nullable = true)
	private String responseMode;

	@Basic
	@Column(name = "state", length = 1000)
	private String state;

	@Basic
	@Column(name = "display", length = 50)
	private String display;

	@Basic
	@Column(name = "nonce", length = 1000)
	private String nonce;

	@Basic
	@Column(name = "loginHint")
	private String loginHint;

	// Authorization code of at most 36 characters, unique through ix_oidc_authorizations_code;
	// null is allowed by the column.
	@Basic
	@Column(name = "authorization_code", length = 36)
	private String authorizationCode;

	// Moment after which the code no longer counts as valid; isAuthorizationCodeExpired also
	// treats null as expired.
	@Basic
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "authorization_code_expiration")
	private Date authorizationCodeExpiration;

	// Null while consent is still pending; getStatus returns CONSENT until it is set.
	@Basic
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "consent_date")
	private Date consentDate;

	@Basic
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "expiration_date")
	private Date expirationDate;

	@Basic
	@Column(name = "consent_remote_address")
	private String consentRemoteAddress;

	// Set once a token has been requested; together with consentDate it moves getStatus from CODE
	// to TOKEN.
	@Basic
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "token_request_date")
	private Date tokenRequestDate;

	// Refresh token of at most 36 characters, unique through ix_oidc_authorizations_refresh_token.
	@Basic
	@Column(name = "refresh_token", length = 36)
	private String refreshToken;

	// Basic user of the principal; setBasicUser also copies that user's User into the user field.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "basic_user_id")
	private BasicUser basicUser;

	// Has no public setter here: setBasicUser fills it from the basic user, and a null basic user
	// clears it.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "user_id")
	private User user;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "principal_type_id")
	private PrincipalType principalType;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "token_id")
	private Token token;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "account_id")
	private UserAccount account;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "phone_id")
	private MobilePhone mobilePhone;

	@ManyToOne(fetch = FetchType.LAZY, optional = true)
	@JoinColumn(name = "custom_field_value_id", nullable = true)
	private UserCustomFieldValue customFieldValue;

	// Access tokens whose authorization field points here; with CascadeType.REMOVE, removing this
	// authorization also removes them.
	@OneToMany(mappedBy = "authorization", cascade = CascadeType.REMOVE)
	private Set<OidcAccessToken> accessTokens;

	// Fixed serial version so serialized instances stay compatible while the field layout is
	// unchanged.
	static final long serialVersionUID = -8240113782913566535L;

	// Each of the twelve holder fields below wraps one lazy to-one relation; they are transient
	// and excluded from XML binding, so neither the database nor XML sees them.
	@Transient
	@XmlTransient
	protected WeavedAttributeValueHolderInterface _persistence_client_vh;

	@Transient
	@XmlTransient
	protected WeavedAttributeValueHolderInterface _persistence_payment_vh;

	@Transient
	@XmlTransient
	protected WeavedAttributeValueHolderInterface _persistence_basicUser_vh;

	@Transient
	@XmlTransient
	protected WeavedAttributeValueHolderInterface _persistence_accountType_vh;

	@Transient
	@XmlTransient
	protected WeavedAttributeValueHolderInterface _persistence_customFieldValue_vh;

	@Transient
	@XmlTransient
	protected WeavedAttributeValueHolderInterface _persistence_token_vh;

	@Transient
	@XmlTransient
	protected WeavedAttributeValueHolderInterface _persistence_mobilePhone_vh;

	@Transient
	@XmlTransient
	protected WeavedAttributeValueHolderInterface _persistence_paymentTo_vh;

	@Transient
	@XmlTransient
	protected WeavedAttributeValueHolderInterface _persistence_paymentCurrency_vh;

	@Transient
	@XmlTransient
	protected WeavedAttributeValueHolderInterface _persistence_user_vh;

	@Transient
	@XmlTransient
	protected WeavedAttributeValueHolderInterface _persistence_principalType_vh;

	@Transient
	@XmlTransient
	protected WeavedAttributeValueHolderInterface _persistence_account_vh;

	@Override
	public AccessClient getAccessClient() {
		return null;
	}

	// Reads through the account value holder, so a lazy account is loaded on first access.
	@Override
	public UserAccount getAccount() {
		return _persistence_get_account();
	}

	public UserAccountType getAccountType() {
		return _persistence_get_accountType();
	}

	// Satisfies HasCurrencyAmount by returning the payment amount, which may be null when no
	// payment was requested.
	@Override
	public BigDecimal getAmount() {
		return getPaymentAmount();
	}

	public String getAuthorizationCode() {
		return _persistence_get_authorizationCode();
	}

	public Date getAuthorizationCodeExpiration() {
		return _persistence_get_authorizationCodeExpiration();
	}

	@Override
	public BasicUser getBasicUser() {
		return _persistence_get_basicUser();
	}

	public OidcClient getClient() {
		return _persistence_get_client();
	}

	public Date getConsentDate() {
		return _persistence_get_consentDate();
	}

	public String getConsentRemoteAddress() {
		return _persistence_get_consentRemoteAddress();
	}

	public Date getCreationDate() {
		return _persistence_get_creationDate();
	}

	// Satisfies HasCurrencyAmount by returning the payment currency.
	@Override
	public Currency getCurrency() {
		return getPaymentCurrency();
	}

	@Override
	public UserCustomFieldValue getCustomFieldValue() {
		return _persistence_get_customFieldValue();
	}

	public String getDisplay() {
		return _persistence_get_display();
	}

	public Date getExpirationDate() {
		return _persistence_get_expirationDate();
	}

	public String getLocator() {
		return _persistence_get_locator();
	}

	public String getLoginHint() {
		return _persistence_get_loginHint();
	}

	@Override
	public MobilePhone getMobilePhone() {
		return _persistence_get_mobilePhone();
	}

	// This entity has no network column of its own; the network comes from the owning client, so a
	// null client here throws NullPointerException.
	@Override
	public Network getNetwork() {
		return _persistence_get_client().getNetwork();
	}

	public String getNonce() {
		return _persistence_get_nonce();
	}

	public BasePayment getPayment() {
		return _persistence_get_payment();
	}

	public BigDecimal getPaymentAmount() {
		return _persistence_get_paymentAmount();
	}

	public Currency getPaymentCurrency() {
		return _persistence_get_paymentCurrency();
	}

	public User getPaymentTo() {
		return _persistence_get_paymentTo();
	}

	@Override
	public PrincipalType getPrincipalType() {
		return _persistence_get_principalType();
	}

	public String getRedirectUrl() {
		return _persistence_get_redirectUrl();
	}

	public String getRefreshToken() {
		return _persistence_get_refreshToken();
	}

	// Reads the stored text twice, once for the null check and once for the conversion; a null
	// column gives a null mode and any other text goes through ResponseMode.of.
	public ResponseMode getResponseMode() {
		return _persistence_get_responseMode() == null ? null : ResponseMode.of(_persistence_get_responseMode());
	}

	public String getResponseType() {
		return _persistence_get_responseType();
	}

	// Computed on first use, and again after setResponseType, from the stored response type, split on spaces. For example,
	// "code id_token" makes isCode and isIdToken true and isToken false.
	public Collection<String> getResponseTypes() {
		if (responseTypes == null) {
			responseTypes = StringHelper.splitTrimming(_persistence_get_responseType(), " ");
		}
		return responseTypes;
	}

	public String getScope() {
		return _persistence_get_scope();
	}

	// Returns the parameter map parsed for the given scope, or null when that scope was not
	// requested, since Map.get returns null for absent keys.
	public Map<String, String> getScopeParameters(Scope scope) {
		return getScopeMap().get(scope);
	}

	// Returns the key set of the cached scope map, so it reflects the scope string as parsed at
	// the time of the call; after setScope, call again to see the new scopes.
	public Set<Scope> getScopes() {
		return getScopeMap().keySet();
	}

	public String getState() {
		return _persistence_get_state();
	}

	// The stage follows from two dates checked in order: no consent date gives CONSENT; consent
	// without a token request gives CODE; both set gives TOKEN. For example, consentDate set and
	// tokenRequestDate null returns CODE.
	public AuthorizationStatus getStatus() {
		if (_persistence_get_consentDate() == null) {
			return AuthorizationStatus.CONSENT;
		}
		if (_persistence_get_tokenRequestDate() == null) {
			return AuthorizationStatus.CODE;
		}
		return AuthorizationStatus.TOKEN;
	}

	@Override
	public Token getToken() {
		return _persistence_get_token();
	}

	public Date getTokenRequestDate() {
		return _persistence_get_tokenRequestDate();
	}

	@Override
	public TrustedDevice getTrustedDevice() {
		return null;
	}

	// Null expiration counts as expired, and an expiration equal to the current millisecond also
	// counts as expired because Date.after is strict. For example, an expiration 1000 ms ahead
	// returns false, and one at now or earlier returns true.
	public boolean isAuthorizationCodeExpired() {
		Date expiration = _persistence_get_authorizationCodeExpiration();
		return expiration == null || !expiration.after(new Date(System.currentTimeMillis()));
	}

	// Matches whole items of the split response type, so "code" matches only an item that equals
	// "code" exactly.
	public boolean isCode() {
		return getResponseTypes().contains("code");
	}

	public boolean isIdToken() {
		return getResponseTypes().contains("id_token");
	}

	// True only when OFFLINE_ACCESS is among the keys parsed from the scope string.
	public boolean isOfflineAccess() {
		return getScopes().contains(Scope.OFFLINE_ACCESS);
	}

	// True only when OPENID is among the keys parsed from the scope string.
	public boolean isOpenid() {
		return getScopes().contains(Scope.OPENID);
	}

	// True when the client allows a single payment per consent, or when a payment recipient has
	// been set on this authorization, whichever is checked first; the client must be non-null.
	public boolean isSinglePayment() {
		return _persistence_get_client().isSinglePaymentPerConsent() || _persistence_get_paymentTo() != null;
	}

	public boolean isToken() {
		return getResponseTypes().contains("token");
	}

	@Override
	public void setAccessClient(final AccessClient accessClient) {

	}

	@Override
	public void setAccount(final UserAccount account) {
		_persistence_set_account(account);
	}

	public void setAccountType(final UserAccountType accountType) {
		_persistence_set_accountType(accountType);
	}

	public void setAuthorizationCode(final String authorizationCode) {
		_persistence_set_authorizationCode(authorizationCode);
	}

	public void setAuthorizationCodeExpiration(final Date tokenExpirationDate) {
		_persistence_set_authorizationCodeExpiration(tokenExpirationDate);
	}

	// Keeps user in step with basicUser: the basic user is stored first, then its User is stored
	// (or null when the basic user is null), each with its own change notification.
	@Override
	public void setBasicUser(final BasicUser basicUser) {
		_persistence_set_basicUser(basicUser);
		_persistence_set_user(basicUser == null ? null : basicUser.getUser());
	}

	public void setClient(final OidcClient client) {
		_persistence_set_client(client);
	}

	public void setConsentDate(final Date consentDate) {
		_persistence_set_consentDate(consentDate);
	}

	public void setConsentRemoteAddress(final String consentRemoteAddress) {
		_persistence_set_consentRemoteAddress(consentRemoteAddress);
	}

	public void setCreationDate(final Date creationDate) {
		_persistence_set_creationDate(creationDate);
	}

	@Override
	public void setCustomFieldValue(final UserCustomFieldValue customFieldValue) {
		_persistence_set_customFieldValue(customFieldValue);
	}

	public void setDisplay(final String display) {
		_persistence_set_display(display);
	}

	public void setExpirationDate(final Date expirationDate) {
		_persistence_set_expirationDate(expirationDate);
	}

	public void setLocator(final String locator) {
		_persistence_set_locator(locator);
	}

	public void setLoginHint(final String loginHint) {
		_persistence_set_loginHint(loginHint);
	}

	@Override
	public void setMobilePhone(final MobilePhone mobilePhone) {
		_persistence_set_mobilePhone(mobilePhone);
	}

	public void setNonce(final String nonce) {
		_persistence_set_nonce(nonce);
	}

	public void setPayment(BasePayment payment) {
		_persistence_set_payment(payment);
	}

	public void setPaymentAmount(final BigDecimal paymentAmount) {
		_persistence_set_paymentAmount(paymentAmount);
	}

	public void setPaymentCurrency(final Currency paymentCurrency) {
		_persistence_set_paymentCurrency(paymentCurrency);
	}

	public void setPaymentTo(User paymentTo) {
		_persistence_set_paymentTo(paymentTo);
	}

	@Override
	public void setPrincipalType(final PrincipalType principalType) {
		_persistence_set_principalType(principalType);
	}

	public void setRedirectUrl(final String redirectUrl) {
		_persistence_set_redirectUrl(redirectUrl);
	}

	public void setRefreshToken(final String refreshToken) {
		_persistence_set_refreshToken(refreshToken);
	}

	// Stores the mode's toString text, or null for a null mode; getResponseMode turns that text
	// back into a value with ResponseMode.of.
	public void setResponseMode(ResponseMode responseMode) {
		_persistence_set_responseMode(responseMode == null ? null : responseMode.toString());
	}

	// The stored value is written before the cache is cleared, so the next getResponseTypes call
	// re-splits the new string instead of returning the old items.
	public void setResponseType(final String responseType) {
		_persistence_set_responseType(responseType);
		responseTypes = null;
	}

	// Clears the parsed scope cache after storing the new string, so getScopes,
	// getScopeParameters, isOpenid and isOfflineAccess parse the new value on their next call.
	public void setScope(final String scope) {
		_persistence_set_scope(scope);
		scopes = null;
	}

	public void setState(final String state) {
		_persistence_set_state(state);
	}

	@Override
	public void setToken(final Token token) {
		_persistence_set_token(token);
	}

	public void setTokenRequestDate(final Date tokenRequestDate) {
		_persistence_set_tokenRequestDate(tokenRequestDate);
	}

	@Override
	public void setTrustedDevice(final TrustedDevice trustedDevice) {
		// Do nothing
	}

	// Parses the scope string once and keeps the result in the transient scopes field; later calls
	// return the same map until setScope resets it to null.
	private Map<Scope, Map<String, String>> getScopeMap() {
		if (scopes == null) {
			scopes = Scope.parse(_persistence_get_scope());
		}
		return scopes;
	}

	// After the inherited post-clone step, replaces each non-null relation holder with a clone of
	// it, so the copy and the original never share a holder. It then clears the listener, fetch
	// group, session and primary key, so the copy starts detached from the original's tracking and
	// identity, and returns this same object.
	@Override
	public Object _persistence_post_clone() {
		super._persistence_post_clone();
		if (_persistence_client_vh != null) {
			_persistence_client_vh = (WeavedAttributeValueHolderInterface) _persistence_client_vh.clone();
		}
		if (_persistence_payment_vh != null) {
			_persistence_payment_vh = (WeavedAttributeValueHolderInterface) _persistence_payment_vh.clone();
		}
		if (_persistence_basicUser_vh != null) {
			_persistence_basicUser_vh = (WeavedAttributeValueHolderInterface) _persistence_basicUser_vh.clone();
		}
		if (_persistence_accountType_vh != null) {
			_persistence_accountType_vh = (WeavedAttributeValueHolderInterface) _persistence_accountType_vh.clone();
		}
		if (_persistence_customFieldValue_vh != null) {
			_persistence_customFieldValue_vh = (WeavedAttributeValueHolderInterface) _persistence_customFieldValue_vh.clone();
		}
		if (_persistence_token_vh != null) {
			_persistence_token_vh = (WeavedAttributeValueHolderInterface) _persistence_token_vh.clone();
		}
		if (_persistence_mobilePhone_vh != null) {
			_persistence_mobilePhone_vh = (WeavedAttributeValueHolderInterface) _persistence_mobilePhone_vh.clone();
		}
		if (_persistence_paymentTo_vh != null) {
			_persistence_paymentTo_vh = (WeavedAttributeValueHolderInterface) _persistence_paymentTo_vh.clone();
		}
		if (_persistence_paymentCurrency_vh != null) {
			_persistence_paymentCurrency_vh = (WeavedAttributeValueHolderInterface) _persistence_paymentCurrency_vh.clone();
		}
		if (_persistence_user_vh != null) {
			_persistence_user_vh = (WeavedAttributeValueHolderInterface) _persistence_user_vh.clone();
		}
		if (_persistence_principalType_vh != null) {
			_persistence_principalType_vh = (WeavedAttributeValueHolderInterface) _persistence_principalType_vh.clone();
		}
		if (_persistence_account_vh != null) {
			_persistence_account_vh = (WeavedAttributeValueHolderInterface) _persistence_account_vh.clone();
		}
		_persistence_listener = null;
		_persistence_fetchGroup = null;
		_persistence_session = null;
		_persistence_primaryKey = null;
		return this;
	}

	// Returns a fresh, empty authorization; the argument is not used.
	@Override
	public Object _persistence_new(PersistenceObject object) {
		return new OidcAuthorization();
	}

	// Returns the raw field named by the attribute, without the fetch check or the value holder,
	// so an unloaded lazy relation may give null. Names not listed here, including those of
	// inherited fields, go to the superclass.
	@Override
	public Object _persistence_get(String attribute) {
		if (attribute == "tokenRequestDate") {
			return tokenRequestDate;
		}
		if (attribute == "responseMode") {
			return responseMode;
		}
		if (attribute == "redirectUrl") {
			return redirectUrl;
		}
		if (attribute == "authorizationCode") {
			return authorizationCode;
		}
		if (attribute == "paymentAmount") {
			return paymentAmount;
		}
		if (attribute == "consentDate") {
			return consentDate;
		}
		if (attribute == "loginHint") {
			return loginHint;
		}
		if (attribute == "responseType") {
			return responseType;
		}
		if (attribute == "scope") {
			return scope;
		}
		if (attribute == "client") {
			return client;
		}
		if (attribute == "payment") {
			return payment;
		}
		if (attribute == "state") {
			return state;
		}
		if (attribute == "expirationDate") {
			return expirationDate;
		}
		if (attribute == "basicUser") {
			return basicUser;
		}
		if (attribute == "consentRemoteAddress") {
			return consentRemoteAddress;
		}
		if (attribute == "display") {
			return display;
		}
		if (attribute == "accountType") {
			return accountType;
		}
		if (attribute == "creationDate") {
			return creationDate;
		}
		if (attribute == "customFieldValue") {
			return customFieldValue;
		}
		if (attribute == "nonce") {
			return nonce;
		}
		if (attribute == "authorizationCodeExpiration") {
			return authorizationCodeExpiration;
		}
		if (attribute == "token") {
			return token;
		}
		if (attribute == "mobilePhone") {
			return mobilePhone;
		}
		if (attribute == "paymentTo") {
			return paymentTo;
		}
		if (attribute == "paymentCurrency") {
			return paymentCurrency;
		}
		if (attribute == "locator") {
			return locator;
		}
		if (attribute == "user") {
			return user;
		}
		if (attribute == "principalType") {
			return principalType;
		}
		if (attribute == "account") {
			return account;
		}
		if (attribute == "accessTokens") {
			return accessTokens;
		}
		if (attribute == "refreshToken") {
			return refreshToken;
		}
		return super._persistence_get(attribute);
	}

	// Writes the raw field named by the attribute and casts the value to that field's type; a
	// mismatched type throws ClassCastException. It skips the fetch check, change notification,
	// holder update and the parsed-cache reset done by setResponseType and setScope. Names not
	// listed here go to the superclass.
	@Override
	public void _persistence_set(String attribute, Object value) {
		if (attribute == "tokenRequestDate") {
			tokenRequestDate = (Date) value;
			return;
		}
		if (attribute == "responseMode") {
			responseMode = (String) value;
			return;
		}
		if (attribute == "redirectUrl") {
			redirectUrl = (String) value;
			return;
		}
		if (attribute == "authorizationCode") {
			authorizationCode = (String) value;
			return;
		}
		if (attribute == "paymentAmount") {
			paymentAmount = (BigDecimal) value;
			return;
		}
		if (attribute == "consentDate") {
			consentDate = (Date) value;
			return;
		}
		if (attribute == "loginHint") {
			loginHint = (String) value;
			return;
		}
		if (attribute == "responseType") {
			responseType = (String) value;
			return;
		}
		if (attribute == "scope") {
			scope = (String) value;
			return;
		}
		if (attribute == "client") {
			client = (OidcClient) value;
			return;
		}
		if (attribute == "payment") {
			payment = (BasePayment) value;
			return;
		}
		if (attribute == "state") {
			state = (String) value;
			return;
		}
		if (attribute == "expirationDate") {
			expirationDate = (Date) value;
			return;
		}
		if (attribute == "basicUser") {
			basicUser = (BasicUser) value;
			return;
		}
		if (attribute == "consentRemoteAddress") {
			consentRemoteAddress = (String) value;
			return;
		}
		if (attribute == "display") {
			display = (String) value;
			return;
		}
		if (attribute == "accountType") {
			accountType = (UserAccountType) value;
			return;
		}
		if (attribute == "creationDate") {
			creationDate = (Date) value;
			return;
		}
		if (attribute == "customFieldValue") {
			customFieldValue = (UserCustomFieldValue) value;
			return;
		}
		if (attribute == "nonce") {
			nonce = (String) value;
			return;
		}
		if (attribute == "authorizationCodeExpiration") {
			authorizationCodeExpiration = (Date) value;
			return;
		}
		if (attribute == "token") {
			token = (Token) value;
			return;
		}
		if (attribute == "mobilePhone") {
			mobilePhone = (MobilePhone) value;
			return;
		}
		if (attribute == "paymentTo") {
			paymentTo = (User) value;
			return;
		}
		if (attribute == "paymentCurrency") {
			paymentCurrency = (Currency) value;
			return;
		}
		if (attribute == "locator") {
			locator = (String) value;
			return;
		}
		if (attribute == "user") {
			user = (User) value;
			return;
		}
		if (attribute == "principalType") {
			principalType = (PrincipalType) value;
			return;
		}
		if (attribute == "account") {
			account = (UserAccount) value;
			return;
		}
		if (attribute == "accessTokens") {
			accessTokens = (Set) value;
			return;
		}
		if (attribute == "refreshToken") {
			refreshToken = (String) value;
			return;
		}
		super._persistence_set(attribute, value);
	}

	// Runs the inherited fetch check before reading, so a field left out of a partial fetch is
	// dealt with before its value is returned.
	public Date _persistence_get_tokenRequestDate() {
		_persistence_checkFetched("tokenRequestDate");
		return tokenRequestDate;
	}

	// Order matters: the change notification receives the old field value, so it must run before
	// the assignment, or the old and new values it reports would be identical.
	public void _persistence_set_tokenRequestDate(Date tokenRequestDate) {
		_persistence_checkFetchedForSet("tokenRequestDate");
		_persistence_propertyChange("tokenRequestDate", this.tokenRequestDate, tokenRequestDate);
		this.tokenRequestDate = tokenRequestDate;
	}

	// Returns the mode text as stored; getResponseMode is the typed view of it.
	public String _persistence_get_responseMode() {
		_persistence_checkFetched("responseMode");
		return responseMode;
	}

	public void _persistence_set_responseMode(String responseMode) {
		_persistence_checkFetchedForSet("responseMode");
		_persistence_propertyChange("responseMode", this.responseMode, responseMode);
		this.responseMode = responseMode;
	}

	public String _persistence_get_redirectUrl() {
		_persistence_checkFetched("redirectUrl");
		return redirectUrl;
	}

	public void _persistence_set_redirectUrl(String redirectUrl) {
		_persistence_checkFetchedForSet("redirectUrl");
		_persistence_propertyChange("redirectUrl", this.redirectUrl, redirectUrl);
		this.redirectUrl = redirectUrl;
	}

	public String _persistence_get_authorizationCode() {
		_persistence_checkFetched("authorizationCode");
		return authorizationCode;
	}

	public void _persistence_set_authorizationCode(String authorizationCode) {
		_persistence_checkFetchedForSet("authorizationCode");
		_persistence_propertyChange("authorizationCode", this.authorizationCode, authorizationCode);
		this.authorizationCode = authorizationCode;
	}

	public BigDecimal _persistence_get_paymentAmount() {
		_persistence_checkFetched("paymentAmount");
		return paymentAmount;
	}

	public void _persistence_set_paymentAmount(BigDecimal paymentAmount) {
		_persistence_checkFetchedForSet("paymentAmount");
		_persistence_propertyChange("paymentAmount", this.paymentAmount, paymentAmount);
		this.paymentAmount = paymentAmount;
	}

	public Date _persistence_get_consentDate() {
		_persistence_checkFetched("consentDate");
		return consentDate;
	}

	public void _persistence_set_consentDate(Date consentDate) {
		_persistence_checkFetchedForSet("consentDate");
		_persistence_propertyChange("consentDate", this.consentDate, consentDate);
		this.consentDate = consentDate;
	}

	public String _persistence_get_loginHint() {
		_persistence_checkFetched("loginHint");
		return loginHint;
	}

	public void _persistence_set_loginHint(String loginHint) {
		_persistence_checkFetchedForSet("loginHint");
		_persistence_propertyChange("loginHint", this.loginHint, loginHint);
		this.loginHint = loginHint;
	}

	// Returns the unsplit string; getResponseTypes holds the split items.
	public String _persistence_get_responseType() {
		_persistence_checkFetched("responseType");
		return responseType;
	}

	// Leaves the responseTypes cache untouched; setResponseType is the caller that clears it.
	public void _persistence_set_responseType(String responseType) {
		_persistence_checkFetchedForSet("responseType");
		_persistence_propertyChange("responseType", this.responseType, responseType);
		this.responseType = responseType;
	}

	public String _persistence_get_scope() {
		_persistence_checkFetched("scope");
		return scope;
	}

	// Leaves the scopes cache untouched; setScope is the caller that clears it.
	public void _persistence_set_scope(String scope) {
		_persistence_checkFetchedForSet("scope");
		_persistence_propertyChange("scope", this.scope, scope);
		this.scope = scope;
	}

	// Creates the holder on first need, wrapping whatever is already in the client field, and
	// marks it newly created so _persistence_get_client_vh still syncs it once.
	protected void _persistence_initialize_client_vh() {
		if (_persistence_client_vh == null) {
			_persistence_client_vh = new ValueHolder(client);
			_persistence_client_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	// When the holder follows the field, or was just created, it re-reads the client and writes it
	// back through the setter if the holder's value differs, so the holder handed out matches the
	// field.
	public WeavedAttributeValueHolderInterface _persistence_get_client_vh() {
		_persistence_initialize_client_vh();
		if (_persistence_client_vh.isCoordinatedWithProperty() || _persistence_client_vh.isNewlyWeavedValueHolder()) {
			OidcClient client = _persistence_get_client();
			if (client != _persistence_client_vh.getValue()) {
				_persistence_set_client(client);
			}
		}
		return _persistence_client_vh;
	}

	// Installs the given holder. If it is already loaded, its value is copied into the field
	// through the setter (with change notification) when it differs; if not loaded, the field is
	// set to null so no stale client stays in it until the holder loads.
	public void _persistence_set_client_vh(WeavedAttributeValueHolderInterface wavhi) {
		_persistence_client_vh = wavhi;
		if (wavhi.isInstantiated()) {
			OidcClient client = _persistence_get_client();
			Object value = wavhi.getValue();
			if (client != value) {
				_persistence_set_client((OidcClient) value);
			}
		} else {
			this.client = null;
		}
	}

	// Reads through the holder, which loads the client on first access, and copies the result into
	// the field so that field and holder agree afterwards.
	public OidcClient _persistence_get_client() {
		_persistence_checkFetched("client");
		_persistence_initialize_client_vh();
		client = (OidcClient) _persistence_client_vh.getValue();
		return client;
	}

	// The field is first refreshed from the holder so the change notification reports the true old
	// client, even if the field was stale; then both the field and the holder are set to the new
	// client.
	public void _persistence_set_client(OidcClient client) {
		_persistence_checkFetchedForSet("client");
		_persistence_initialize_client_vh();
		this.client = (OidcClient) _persistence_client_vh.getValue();
		_persistence_propertyChange("client", this.client, client);
		this.client = client;
		_persistence_client_vh.setValue(client);
	}

	// Creates the payment holder on first need from the current field and marks it newly created.
	protected void _persistence_initialize_payment_vh() {
		if (_persistence_payment_vh == null) {
			_persistence_payment_vh = new ValueHolder(payment);
			_persistence_payment_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	// Syncs the payment holder with the field when coordinated or newly created, then returns it.
	public WeavedAttributeValueHolderInterface _persistence_get_payment_vh() {
		_persistence_initialize_payment_vh();
		if (_persistence_payment_vh.isCoordinatedWithProperty() || _persistence_payment_vh.isNewlyWeavedValueHolder()) {
			BasePayment payment = _persistence_get_payment();
			if (payment != _persistence_payment_vh.getValue()) {
				_persistence_set_payment(payment);
			}
		}
		return _persistence_payment_vh;
	}

	// A loaded holder pushes its payment into the field through the setter; an unloaded one leaves
	// the field null until loaded.
	public void _persistence_set_payment_vh(WeavedAttributeValueHolderInterface wavhi) {
		_persistence_payment_vh = wavhi;
		if (wavhi.isInstantiated()) {
			BasePayment payment = _persistence_get_payment();
			Object value = wavhi.getValue();
			if (payment != value) {
				_persistence_set_payment((BasePayment) value);
			}
		} else {
			this.payment = null;
		}
	}

	// Loads the payment through its holder on first access and stores it in the field.
	public BasePayment _persistence_get_payment() {
		_persistence_checkFetched("payment");
		_persistence_initialize_payment_vh();
		payment = (BasePayment) _persistence_payment_vh.getValue();
		return payment;
	}

	// Refreshes the field from the holder first, so the change notification carries the real old
	// payment, then updates the field and the holder.
	public void _persistence_set_payment(BasePayment payment) {
		_persistence_checkFetchedForSet("payment");
		_persistence_initialize_payment_vh();
		this.payment = (BasePayment) _persistence_payment_vh.getValue();
		_persistence_propertyChange("payment", this.payment, payment);
		this.payment = payment;
		_persistence_payment_vh.setValue(payment);
	}

	// Returns the client-supplied state as stored; no fetch-independent copy is kept.
	public String _persistence_get_state() {
		_persistence_checkFetched("state");
		return state;
	}

	public void _persistence_set_state(String state) {
		_persistence_checkFetchedForSet("state");
		_persistence_propertyChange("state", this.state, state);
		this.state = state;
	}

	public Date _persistence_get_expirationDate() {
		_persistence_checkFetched("expirationDate");
		return expirationDate;
	}

	public void _persistence_set_expirationDate(Date expirationDate) {
		_persistence_checkFetchedForSet("expirationDate");
		_persistence_propertyChange("expirationDate", this.expirationDate, expirationDate);
		this.expirationDate = expirationDate;
	}

	// Creates the basic-user holder on first need from the current field and marks it newly
	// created.
	protected void _persistence_initialize_basicUser_vh() {
		if (_persistence_basicUser_vh == null) {
			_persistence_basicUser_vh = new ValueHolder(basicUser);
			_persistence_basicUser_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	// Syncs the basic-user holder with the field when coordinated or newly created; the setter
	// used here is the persistence one, so user is not touched.
	public WeavedAttributeValueHolderInterface _persistence_get_basicUser_vh() {
		_persistence_initialize_basicUser_vh();
		if (_persistence_basicUser_vh.isCoordinatedWithProperty()
				|| _persistence_basicUser_vh.isNewlyWeavedValueHolder()) {
			BasicUser user = _persistence_get_basicUser();
			if (user != _persistence_basicUser_vh.getValue()) {
				_persistence_set_basicUser(user);
			}
		}
		return _persistence_basicUser_vh;
	}

	// A loaded holder pushes its basic user into the field through the persistence setter, which
	// does not update user; an unloaded holder leaves the field null.
	public void _persistence_set_basicUser_vh(WeavedAttributeValueHolderInterface wavhi) {
		_persistence_basicUser_vh = wavhi;
		if (wavhi.isInstantiated()) {
			BasicUser user = _persistence_get_basicUser();
			Object value = wavhi.getValue();
			if (user != value) {
				_persistence_set_basicUser((BasicUser) value);
			}
		} else {
			basicUser = null;
		}
	}

	// Loads the basic user through its holder on first access and stores it in the field.
	public BasicUser _persistence_get_basicUser() {
		_persistence_checkFetched("basicUser");
		_persistence_initialize_basicUser_vh();
		basicUser = (BasicUser) _persistence_basicUser_vh.getValue();
		return basicUser;
	}

	// Refreshes the field from the holder before notifying, then sets field and holder; unlike
	// setBasicUser, this does not change user.
	public void _persistence_set_basicUser(BasicUser basicUser) {
		_persistence_checkFetchedForSet("basicUser");
		_persistence_initialize_basicUser_vh();
		this.basicUser = (BasicUser) _persistence_basicUser_vh.getValue();
		_persistence_propertyChange("basicUser", this.basicUser, basicUser);
		this.basicUser = basicUser;
		_persistence_basicUser_vh.setValue(basicUser);
	}

	public String _persistence_get_consentRemoteAddress() {
		_persistence_checkFetched("consentRemoteAddress");
		return consentRemoteAddress;
	}

	public void _persistence_set_consentRemoteAddress(String consentRemoteAddress) {
		_persistence_checkFetchedForSet("consentRemoteAddress");
		_persistence_propertyChange("consentRemoteAddress", this.consentRemoteAddress, consentRemoteAddress);
		this.consentRemoteAddress = consentRemoteAddress;
	}

	public String _persistence_get_display() {
		_persistence_checkFetched("display");
		return display;
	}

	public void _persistence_set_display(String display) {
		_persistence_checkFetchedForSet("display");
		_persistence_propertyChange("display", this.display, display);
		this.display = display;
	}

	// Creates the account-type holder on first need from the current field and marks it newly
	// created.
	protected void _persistence_initialize_accountType_vh() {
		if (_persistence_accountType_vh == null) {
			_persistence_accountType_vh = new ValueHolder(accountType);
			_persistence_accountType_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	// Syncs the account-type holder with the field when coordinated or newly created, then returns
	// it.
	public WeavedAttributeValueHolderInterface _persistence_get_accountType_vh() {
		_persistence_initialize_accountType_vh();
		if (_persistence_accountType_vh.isCoordinatedWithProperty()
				|| _persistence_accountType_vh.isNewlyWeavedValueHolder()) {
			UserAccountType type = _persistence_get_accountType();
			if (type != _persistence_accountType_vh.getValue()) {
				_persistence_set_accountType(type);
			}
		}
		return _persistence_accountType_vh;
	}

	// A loaded holder pushes its account type into the field; an unloaded one leaves the field
	// null.
	public void _persistence_set_accountType_vh(WeavedAttributeValueHolderInterface wavhi) {
		_persistence_accountType_vh = wavhi;
		if (wavhi.isInstantiated()) {
			UserAccountType type = _persistence_get_accountType();
			Object value = wavhi.getValue();
			if (type != value) {
				_persistence_set_accountType((UserAccountType) value);
			}
		} else {
			accountType = null;
		}
	}

	// Loads the account type through its holder on first access and stores it in the field.
	public UserAccountType _persistence_get_accountType() {
		_persistence_checkFetched("accountType");
		_persistence_initialize_accountType_vh();
		accountType = (UserAccountType) _persistence_accountType_vh.getValue();
		return accountType;
	}

	// Refreshes the field from the holder so the old value in the notification is accurate, then
	// sets field and holder.
	public void _persistence_set_accountType(UserAccountType accountType) {
		_persistence_checkFetchedForSet("accountType");
		_persistence_initialize_accountType_vh();
		this.accountType = (UserAccountType) _persistence_accountType_vh.getValue();
		_persistence_propertyChange("accountType", this.accountType, accountType);
		this.accountType = accountType;
		_persistence_accountType_vh.setValue(accountType);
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

	// Creates the custom-field-value holder on first need from the current field and marks it
	// newly created.
	protected void _persistence_initialize_customFieldValue_vh() {
		if (_persistence_customFieldValue_vh == null) {
			_persistence_customFieldValue_vh = new ValueHolder(customFieldValue);
			_persistence_customFieldValue_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	// Syncs the custom-field-value holder with the field when coordinated or newly created, then
	// returns it.
	public WeavedAttributeValueHolderInterface _persistence_get_customFieldValue_vh() {
		_persistence_initialize_customFieldValue_vh();
		if (_persistence_customFieldValue_vh.isCoordinatedWithProperty()
				|| _persistence_customFieldValue_vh.isNewlyWeavedValueHolder()) {
			UserCustomFieldValue value = _persistence_get_customFieldValue();
			if (value != _persistence_customFieldValue_vh.getValue()) {
				_persistence_set_customFieldValue(value);
			}
		}
		return _persistence_customFieldValue_vh;
	}

	// A loaded holder pushes its value into the field through the setter; an unloaded one leaves
	// the field null.
	public void _persistence_set_customFieldValue_vh(WeavedAttributeValueHolderInterface wavhi) {
		_persistence_customFieldValue_vh = wavhi;
		if (wavhi.isInstantiated()) {
			UserCustomFieldValue current = _persistence_get_customFieldValue();
			Object value = wavhi.getValue();
			if (current != value) {
				_persistence_set_customFieldValue((UserCustomFieldValue) value);
			}
		} else {
			customFieldValue = null;
		}
	}

	// Loads the custom field value through its holder on first access and stores it in the field.
	public UserCustomFieldValue _persistence_get_customFieldValue() {
		_persistence_checkFetched("customFieldValue");
		_persistence_initialize_customFieldValue_vh();
		customFieldValue = (UserCustomFieldValue) _persistence_customFieldValue_vh.getValue();
		return customFieldValue;
	}

	// Refreshes the field from the holder before notifying, then sets field and holder to the new
	// value, which may be null since the column is nullable.
	public void _persistence_set_customFieldValue(UserCustomFieldValue customFieldValue) {
		_persistence_checkFetchedForSet("customFieldValue");
		_persistence_initialize_customFieldValue_vh();
		this.customFieldValue = (UserCustomFieldValue) _persistence_customFieldValue_vh.getValue();
		_persistence_propertyChange("customFieldValue", this.customFieldValue, customFieldValue);
		this.customFieldValue = customFieldValue;
		_persistence_customFieldValue_vh.setValue(customFieldValue);
	}

	public String _persistence_get_nonce() {
		_persistence_checkFetched("nonce");
		return nonce;
	}

	public void _persistence_set_nonce(String nonce) {
		_persistence_checkFetchedForSet("nonce");
		_persistence_propertyChange("nonce", this.nonce, nonce);
		this.nonce = nonce;
	}

	// Returns the stored expiration as is; isAuthorizationCodeExpired compares it with the current
	// time.
	public Date _persistence_get_authorizationCodeExpiration() {
		_persistence_checkFetched("authorizationCodeExpiration");
		return authorizationCodeExpiration;
	}

	public void _persistence_set_authorizationCodeExpiration(Date authorizationCodeExpiration) {
		_persistence_checkFetchedForSet("authorizationCodeExpiration");
		_persistence_propertyChange("authorizationCodeExpiration", this.authorizationCodeExpiration,
				authorizationCodeExpiration);
		this.authorizationCodeExpiration = authorizationCodeExpiration;
	}

	// Creates the token holder on first need from the current field and marks it newly created.
	protected void _persistence_initialize_token_vh() {
		if (_persistence_token_vh == null) {
			_persistence_token_vh = new ValueHolder(token);
			_persistence_token_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	// Syncs the token holder with the field when coordinated or newly created, then returns it.
	public WeavedAttributeValueHolderInterface _persistence_get_token_vh() {
		_persistence_initialize_token_vh();
		if (_persistence_token_vh.isCoordinatedWithProperty() || _persistence_token_vh.isNewlyWeavedValueHolder()) {
			Token token = _persistence_get_token();
			if (token != _persistence_token_vh.getValue()) {
				_persistence_set_token(token);
			}
		}
		return _persistence_token_vh;
	}

	// A loaded holder pushes its token into the field; an unloaded one leaves the field null.
	public void _persistence_set_token_vh(WeavedAttributeValueHolderInterface wavhi) {
		_persistence_token_vh = wavhi;
		if (wavhi.isInstantiated()) {
			Token token = _persistence_get_token();
			Object value = wavhi.getValue();
			if (token != value) {
				_persistence_set_token((Token) value);
			}
		} else {
			this.token = null;
		}
	}

	// Loads the token through its holder on first access and stores it in the field.
	public Token _persistence_get_token() {
		_persistence_checkFetched("token");
		_persistence_initialize_token_vh();
		token = (Token) _persistence_token_vh.getValue();
		return token;
	}

	// Refreshes the field from the holder so the change notification sees the real old token, then
	// sets field and holder.
	public void _persistence_set_token(Token token) {
		_persistence_checkFetchedForSet("token");
		_persistence_initialize_token_vh();
		this.token = (Token) _persistence_token_vh.getValue();
		_persistence_propertyChange("token", this.token, token);
		this.token = token;
		_persistence_token_vh.setValue(token);
	}

	// Creates the mobile-phone holder on first need from the current field and marks it newly
	// created.
	protected void _persistence_initialize_mobilePhone_vh() {
		if (_persistence_mobilePhone_vh == null) {
			_persistence_mobilePhone_vh = new ValueHolder(mobilePhone);
			_persistence_mobilePhone_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	// Syncs the mobile-phone holder with the field when coordinated or newly created, then returns
	// it.
	public WeavedAttributeValueHolderInterface _persistence_get_mobilePhone_vh() {
		_persistence_initialize_mobilePhone_vh();
		if (_persistence_mobilePhone_vh.isCoordinatedWithProperty()
				|| _persistence_mobilePhone_vh.isNewlyWeavedValueHolder()) {
			MobilePhone phone = _persistence_get_mobilePhone();
			if (phone != _persistence_mobilePhone_vh.getValue()) {
				_persistence_set_mobilePhone(phone);
			}
		}
		return _persistence_mobilePhone_vh;
	}

	// A loaded holder pushes its phone into the field; an unloaded one leaves the field null.
	public void _persistence_set_mobilePhone_vh(WeavedAttributeValueHolderInterface wavhi) {
		_persistence_mobilePhone_vh = wavhi;
		if (wavhi.isInstantiated()) {
			MobilePhone phone = _persistence_get_mobilePhone();
			Object value = wavhi.getValue();
			if (phone != value) {
				_persistence_set_mobilePhone((MobilePhone) value);
			}
		} else {
			mobilePhone = null;
		}
	}

	// Loads the phone through its holder on first access and stores it in the field.
	public MobilePhone _persistence_get_mobilePhone() {
		_persistence_checkFetched("mobilePhone");
		_persistence_initialize_mobilePhone_vh();
		mobilePhone = (MobilePhone) _persistence_mobilePhone_vh.getValue();
		return mobilePhone;
	}

	// Refreshes the field from the holder before notifying, then sets field and holder.
	public void _persistence_set_mobilePhone(MobilePhone mobilePhone) {
		_persistence_checkFetchedForSet("mobilePhone");
		_persistence_initialize_mobilePhone_vh();
		this.mobilePhone = (MobilePhone) _persistence_mobilePhone_vh.getValue();
		_persistence_propertyChange("mobilePhone", this.mobilePhone, mobilePhone);
		this.mobilePhone = mobilePhone;
		_persistence_mobilePhone_vh.setValue(mobilePhone);
	}

	// Creates the payment-recipient holder on first need from the current field and marks it newly
	// created.
	protected void _persistence_initialize_paymentTo_vh() {
		if (_persistence_paymentTo_vh == null) {
			_persistence_paymentTo_vh = new ValueHolder(paymentTo);
			_persistence_paymentTo_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	// Syncs the payment-recipient holder with the field when coordinated or newly created, then
	// returns it.
	public WeavedAttributeValueHolderInterface _persistence_get_paymentTo_vh() {
		_persistence_initialize_paymentTo_vh();
		if (_persistence_paymentTo_vh.isCoordinatedWithProperty()
				|| _persistence_paymentTo_vh.isNewlyWeavedValueHolder()) {
			User user = _persistence_get_paymentTo();
			if (user != _persistence_paymentTo_vh.getValue()) {
				_persistence_set_paymentTo(user);
			}
		}
		return _persistence_paymentTo_vh;
	}

	// A loaded holder pushes its recipient into the field; an unloaded one leaves the field null,
	// which isSinglePayment would read as no recipient only if it bypassed the getter.
	public void _persistence_set_paymentTo_vh(WeavedAttributeValueHolderInterface wavhi) {
		_persistence_paymentTo_vh = wavhi;
		if (wavhi.isInstantiated()) {
			User user = _persistence_get_paymentTo();
			Object value = wavhi.getValue();
			if (user != value) {
				_persistence_set_paymentTo((User) value);
			}
		} else {
			paymentTo = null;
		}
	}

	// Loads the payment recipient through its holder, so isSinglePayment sees a recipient stored
	// in the database even when it is still unloaded.
	public User _persistence_get_paymentTo() {
		_persistence_checkFetched("paymentTo");
		_persistence_initialize_paymentTo_vh();
		paymentTo = (User) _persistence_paymentTo_vh.getValue();
		return paymentTo;
	}

	// Refreshes the field from the holder before notifying, then sets field and holder.
	public void _persistence_set_paymentTo(User paymentTo) {
		_persistence_checkFetchedForSet("paymentTo");
		_persistence_initialize_paymentTo_vh();
		this.paymentTo = (User) _persistence_paymentTo_vh.getValue();
		_persistence_propertyChange("paymentTo", this.paymentTo, paymentTo);
		this.paymentTo = paymentTo;
		_persistence_paymentTo_vh.setValue(paymentTo);
	}

	// Creates the payment-currency holder on first need from the current field and marks it newly
	// created.
	protected void _persistence_initialize_paymentCurrency_vh() {
		if (_persistence_paymentCurrency_vh == null) {
			_persistence_paymentCurrency_vh = new ValueHolder(paymentCurrency);
			_persistence_paymentCurrency_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	// Syncs the payment-currency holder with the field when coordinated or newly created, then
	// returns it.
	public WeavedAttributeValueHolderInterface _persistence_get_paymentCurrency_vh() {
		_persistence_initialize_paymentCurrency_vh();
		if (_persistence_paymentCurrency_vh.isCoordinatedWithProperty()
				|| _persistence_paymentCurrency_vh.isNewlyWeavedValueHolder()) {
			Currency currency = _persistence_get_paymentCurrency();
			if (currency != _persistence_paymentCurrency_vh.getValue()) {
				_persistence_set_paymentCurrency(currency);
			}
		}
		return _persistence_paymentCurrency_vh;
	}

	// A loaded holder pushes its currency into the field; an unloaded one leaves the field null.
	public void _persistence_set_paymentCurrency_vh(WeavedAttributeValueHolderInterface wavhi) {
		_persistence_paymentCurrency_vh = wavhi;
		if (wavhi.isInstantiated()) {
			Currency currency = _persistence_get_paymentCurrency();
			Object value = wavhi.getValue();
			if (currency != value) {
				_persistence_set_paymentCurrency((Currency) value);
			}
		} else {
			paymentCurrency = null;
		}
	}

	// Loads the currency through its holder on first access and stores it in the field;
	// getCurrency relies on this.
	public Currency _persistence_get_paymentCurrency() {
		_persistence_checkFetched("paymentCurrency");
		_persistence_initialize_paymentCurrency_vh();
		paymentCurrency = (Currency) _persistence_paymentCurrency_vh.getValue();
		return paymentCurrency;
	}

	// Refreshes the field from the holder before notifying, then sets field and holder.
	public void _persistence_set_paymentCurrency(Currency paymentCurrency) {
		_persistence_checkFetchedForSet("paymentCurrency");
		_persistence_initialize_paymentCurrency_vh();
		this.paymentCurrency = (Currency) _persistence_paymentCurrency_vh.getValue();
		_persistence_propertyChange("paymentCurrency", this.paymentCurrency, paymentCurrency);
		this.paymentCurrency = paymentCurrency;
		_persistence_paymentCurrency_vh.setValue(paymentCurrency);
	}

	public String _persistence_get_locator() {
		_persistence_checkFetched("locator");
		return locator;
	}

	public void _persistence_set_locator(String locator) {
		_persistence_checkFetchedForSet("locator");
		_persistence_propertyChange("locator", this.locator, locator);
		this.locator = locator;
	}

	// Creates the user holder on first need from the current field and marks it newly created.
	protected void _persistence_initialize_user_vh() {
		if (_persistence_user_vh == null) {
			_persistence_user_vh = new ValueHolder(user);
			_persistence_user_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	// Syncs the user holder with the field when coordinated or newly created, then returns it.
	public WeavedAttributeValueHolderInterface _persistence_get_user_vh() {
		_persistence_initialize_user_vh();
		if (_persistence_user_vh.isCoordinatedWithProperty() || _persistence_user_vh.isNewlyWeavedValueHolder()) {
			User user = _persistence_get_user();
			if (user != _persistence_user_vh.getValue()) {
				_persistence_set_user(user);
			}
		}
		return _persistence_user_vh;
	}

	// A loaded holder pushes its user into the field; an unloaded one leaves the field null.
	public void _persistence_set_user_vh(WeavedAttributeValueHolderInterface wavhi) {
		_persistence_user_vh = wavhi;
		if (wavhi.isInstantiated()) {
			User user = _persistence_get_user();
			Object value = wavhi.getValue();
			if (user != value) {
				_persistence_set_user((User) value);
			}
		} else {
			this.user = null;
		}
	}

	// Loads the user through its holder on first access and stores it in the field.
	public User _persistence_get_user() {
		_persistence_checkFetched("user");
		_persistence_initialize_user_vh();
		user = (User) _persistence_user_vh.getValue();
		return user;
	}

	// Called by setBasicUser with the basic user's User; refreshes the field from the holder first
	// so the notification carries the true old user.
	public void _persistence_set_user(User user) {
		_persistence_checkFetchedForSet("user");
		_persistence_initialize_user_vh();
		this.user = (User) _persistence_user_vh.getValue();
		_persistence_propertyChange("user", this.user, user);
		this.user = user;
		_persistence_user_vh.setValue(user);
	}

	// Creates the principal-type holder on first need from the current field and marks it newly
	// created.
	protected void _persistence_initialize_principalType_vh() {
		if (_persistence_principalType_vh == null) {
			_persistence_principalType_vh = new ValueHolder(principalType);
			_persistence_principalType_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	// Syncs the principal-type holder with the field when coordinated or newly created, then
	// returns it.
	public WeavedAttributeValueHolderInterface _persistence_get_principalType_vh() {
		_persistence_initialize_principalType_vh();
		if (_persistence_principalType_vh.isCoordinatedWithProperty()
				|| _persistence_principalType_vh.isNewlyWeavedValueHolder()) {
			PrincipalType type = _persistence_get_principalType();
			if (type != _persistence_principalType_vh.getValue()) {
				_persistence_set_principalType(type);
			}
		}
		return _persistence_principalType_vh;
	}

	// A loaded holder pushes its principal type into the field; an unloaded one leaves the field
	// null.
	public void _persistence_set_principalType_vh(WeavedAttributeValueHolderInterface wavhi) {
		_persistence_principalType_vh = wavhi;
		if (wavhi.isInstantiated()) {
			PrincipalType type = _persistence_get_principalType();
			Object value = wavhi.getValue();
			if (type != value) {
				_persistence_set_principalType((PrincipalType) value);
			}
		} else {
			principalType = null;
		}
	}

	// Loads the principal type through its holder on first access and stores it in the field.
	public PrincipalType _persistence_get_principalType() {
		_persistence_checkFetched("principalType");
		_persistence_initialize_principalType_vh();
		principalType = (PrincipalType) _persistence_principalType_vh.getValue();
		return principalType;
	}

	// Refreshes the field from the holder before notifying, then sets field and holder.
	public void _persistence_set_principalType(PrincipalType principalType) {
		_persistence_checkFetchedForSet("principalType");
		_persistence_initialize_principalType_vh();
		this.principalType = (PrincipalType) _persistence_principalType_vh.getValue();
		_persistence_propertyChange("principalType", this.principalType, principalType);
		this.principalType = principalType;
		_persistence_principalType_vh.setValue(principalType);
	}

	// Creates the account holder on first need from the current field and marks it newly created.
	protected void _persistence_initialize_account_vh() {
		if (_persistence_account_vh == null) {
			_persistence_account_vh = new ValueHolder(account);
			_persistence_account_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	// Syncs the account holder with the field when coordinated or newly created, then returns it.
	public WeavedAttributeValueHolderInterface _persistence_get_account_vh() {
		_persistence_initialize_account_vh();
		if (_persistence_account_vh.isCoordinatedWithProperty() || _persistence_account_vh.isNewlyWeavedValueHolder()) {
			UserAccount account = _persistence_get_account();
			if (account != _persistence_account_vh.getValue()) {
				_persistence_set_account(account);
			}
		}
		return _persistence_account_vh;
	}

	// A loaded holder pushes its account into the field; an unloaded one leaves the field null.
	public void _persistence_set_account_vh(WeavedAttributeValueHolderInterface wavhi) {
		_persistence_account_vh = wavhi;
		if (wavhi.isInstantiated()) {
			UserAccount account = _persistence_get_account();
			Object value = wavhi.getValue();
			if (account != value) {
				_persistence_set_account((UserAccount) value);
			}
		} else {
			this.account = null;
		}
	}

	// Loads the account through its holder on first access and stores it in the field; getAccount
	// relies on this.
	public UserAccount _persistence_get_account() {
		_persistence_checkFetched("account");
		_persistence_initialize_account_vh();
		account = (UserAccount) _persistence_account_vh.getValue();
		return account;
	}

	// Refreshes the field from the holder so the notification reports the real old account, then
	// sets field and holder.
	public void _persistence_set_account(UserAccount account) {
		_persistence_checkFetchedForSet("account");
		_persistence_initialize_account_vh();
		this.account = (UserAccount) _persistence_account_vh.getValue();
		_persistence_propertyChange("account", this.account, account);
		this.account = account;
		_persistence_account_vh.setValue(account);
	}

	// The to-many access-token set has no value holder of its own here, so this returns the field
	// after the fetch check.
	public Set _persistence_get_accessTokens() {
		_persistence_checkFetched("accessTokens");
		return accessTokens;
	}

	// Notifies the change with the old set before replacing it, as the other plain setters do.
	public void _persistence_set_accessTokens(Set accessTokens) {
		_persistence_checkFetchedForSet("accessTokens");
		_persistence_propertyChange("accessTokens", this.accessTokens, accessTokens);
		this.accessTokens = accessTokens;
	}

	public String _persistence_get_refreshToken() {
		_persistence_checkFetched("refreshToken");
		return refreshToken;
	}

	// Notifies the change with the old refresh token before replacing it; uniqueness is left to
	// the database index.
	public void _persistence_set_refreshToken(String refreshToken) {
		_persistence_checkFetchedForSet("refreshToken");
		_persistence_propertyChange("refreshToken", this.refreshToken, refreshToken);
		this.refreshToken = refreshToken;
	}
}
