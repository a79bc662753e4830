/*
 * JPA entity that records one authorization request from an OIDC client: who asked, which response
 * types and scopes, where to redirect, an optional payment amount, currency and recipient, and
 * later the consent, code and token data. Its phase comes only from two timestamps: no consent
 * date means consent is pending, a consent date without a token request date means a code was
 * issued, and both mean tokens were requested. The response type and scope strings are stored as
 * given and parsed lazily into transient caches, which their setters clear. Setting the basic user
 * also sets the plain user, so the two stay consistent.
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

import org.alnovel.entities.CurrencyScale;
import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.banking.BasePayment;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.HasCurrencyAmount;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.DelegatingMutableUserPrincipal;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserCustomFieldValue;
import org.alnovel.model.access.oidcclients.AuthorizationStatus;
import org.alnovel.model.access.oidcclients.ResponseMode;
import org.alnovel.model.access.oidcclients.Scope;
import org.alnovel.utils.StringHelper;

/**
 * Represents an authorization of an {@link BaseOidcClient}. As such, it is bound to the user, and to the payment that needs to be authorized. It
 * may also go through a second phase, where an access (bearer) token is issued for the authorization codes
 */
@Entity
@Table(name = "oidc_authorizations", indexes = {
        @Index(name = "ix_oidc_authorizations_code", unique = true, columnList = "authorization_code"),
        @Index(name = "ix_oidc_authorizations_locator", unique = true, columnList = "locator"),
        @Index(name = "ix_oidc_authorizations_refresh_token", unique = true, columnList = "refresh_token") })
public class OidcAuthorization extends NetworkedEntity implements DelegatingMutableUserPrincipal, HasCurrencyAmount {
    // Owning client; required by the column, and getNetwork reads the network from it, so it must
    // be set before that call.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "client_id", nullable = false)
    private BaseOidcClient client;
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "creation_date", nullable = false)
    private Date creationDate;
    // Unique per row through its index, so it can be used to look up one authorization; the column
    // holds at most 36 characters.
    @Basic
    @Column(name = "locator", nullable = false, length = 36)
    private String locator;
    @Basic
    @Column(name = "response_type", nullable = false)
    private String responseType;
    // Cache of the split response type; transient, so JPA neither stores nor loads it and it
    // starts null after each load.
    private transient Collection<String> responseTypes;
    @Basic
    @Column(name = "scope", nullable = false, length = 1000)
    private String scope;
    // Cache of the parsed scope string, keyed by scope with each scope's parameters; transient
    // like the response type cache.
    private transient Map<Scope, Map<String, String>> scopes;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "account_type_id")
    private UserAccountType accountType;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "granted_account_type_id")
    private UserAccountType grantedAccountType;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "payment_to_id")
    private User paymentTo;
    // Amount and currency together back getAmount and getCurrency, which satisfy the currency
    // amount interface.
    @Basic
    @CurrencyScale
    @Column(name = "payment_amount")
    private BigDecimal paymentAmount;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "payment_currency_id")
    private Currency paymentCurrency;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "payment_id")
    private BasePayment payment;
    @Basic
    @Column(name = "redirect_url", nullable = false, length = 1000)
    private String redirectUrl;
    @Basic
    @Column(name = "response_mode", length = 50)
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

    // Values used in second phase
    @Basic
    @Column(name = "authorization_code", length = 36)
    private String authorizationCode;
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "authorization_code_expiration")
    private Date authorizationCodeExpiration;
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
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "token_request_date")
    private Date tokenRequestDate;

    // Also unique through its index, so a presented refresh token finds at most one authorization.
    @Basic
    @Column(name = "refresh_token", length = 36)
    private String refreshToken;
    // Set only through setBasicUser, which derives the user below from it.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "basic_user_id")
    private BasicUser basicUser;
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
    @JoinColumn(name = "phone_id")
    private MobilePhone mobilePhone;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "custom_field_value_id", nullable = true)
    private UserCustomFieldValue customFieldValue;
    // Nullable wrapper, so rows stored without a value read as false through isOidcOnly.
    @Basic
    @Column(name = "oidc_only")
    private Boolean oidcOnly;
    // Access tokens issued for this authorization; CascadeType.REMOVE deletes them when the
    // authorization itself is removed.
    @OneToMany(mappedBy = "authorization", cascade = CascadeType.REMOVE)
    private Set<OidcAccessToken> accessTokens;

    public AccessClient getAccessClient() {
        return null;
    };

    @Override
    public UserAccountType getAccountType() {
        return accountType;
    }

    // Satisfies the currency amount interface by returning the payment amount, so callers see the
    // same value under either name.
    public BigDecimal getAmount() {
        return getPaymentAmount();
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public Date getAuthorizationCodeExpiration() {
        return authorizationCodeExpiration;
    }

    public BasicUser getBasicUser() {
        return basicUser;
    }

    public BaseOidcClient getClient() {
        return client;
    }

    public Date getConsentDate() {
        return consentDate;
    }

    public String getConsentRemoteAddress() {
        return consentRemoteAddress;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public Currency getCurrency() {
        return getPaymentCurrency();
    }

    @Override
    public UserCustomFieldValue getCustomFieldValue() {
        return customFieldValue;
    }

    public String getDisplay() {
        return display;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public UserAccountType getGrantedAccountType() {
        return grantedAccountType;
    }

    public String getLocator() {
        return locator;
    }

    public String getLoginHint() {
        return loginHint;
    }

    public MobilePhone getMobilePhone() {
        return mobilePhone;
    }

    // Derives the network from the client instead of storing it; a client that is not loaded yet
    // is fetched lazily here.
    public Network getNetwork() {
        return client.getNetwork();
    }

    public String getNonce() {
        return nonce;
    }

    public BasePayment getPayment() {
        return payment;
    }

    public BigDecimal getPaymentAmount() {
        return paymentAmount;
    }

    public Currency getPaymentCurrency() {
        return paymentCurrency;
    }

    public User getPaymentTo() {
        return paymentTo;
    }

    public PrincipalType getPrincipalType() {
        return principalType;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public ResponseMode getResponseMode() {
        // Stored as text and converted on each read; null stays null, otherwise ResponseMode.of
        // turns the text back into the enum value.
        return responseMode == null ? null : ResponseMode.of(responseMode);
    }

    /**
     * Returns the response type as a single string, which can be something like 'code', 'id_token', 'id_token token'...
     */
    public String getResponseType() {
        return responseType;
    }

    /**
     * Returns the response types from the {@link #getResponseType() response type}
     */
    public Collection<String> getResponseTypes() {
        // The split is cached in a transient field; setResponseType clears it so it is rebuilt.
        if (responseTypes == null) {
            // Splits on spaces with trimming, so 'id_token token' becomes two entries, 'id_token'
            // and 'token', which the isCode, isIdToken and isToken checks then test.
            responseTypes = StringHelper.splitTrimming(responseType, " ");
        }
        return responseTypes;
    }

    public String getScope() {
        return scope;
    }

    /**
     * Returns the parameters of given scope, or null in case the scope is not present
     */
    public Map<String, String> getScopeParameters(final Scope scope) {
        // Reads from the lazily parsed scope map, so the first call parses the scope string.
        return getScopeMap().get(scope);
    }

    /**
     * Returns the scopes
     */
    public Set<Scope> getScopes() {
        // Returns the key set of the cached map, so it reflects the scope string that was current
        // when the cache was built.
        return getScopeMap().keySet();
    }

    public String getState() {
        return state;
    }

    /**
     * Returns the status of this authorization
     */
    public AuthorizationStatus getStatus() {
        // The checks go in this order because a consent date is recorded before a token request;
        // for example, a consent date with no token request date yields CODE.
        if (consentDate == null) {
            return AuthorizationStatus.CONSENT;
        } else if (tokenRequestDate == null) {
            return AuthorizationStatus.CODE;
        } else {
            return AuthorizationStatus.TOKEN;
        }
    }

    @Override
    public Token getToken() {
        return token;
    }

    public Date getTokenRequestDate() {
        return tokenRequestDate;
    }

    public TrustedDevice getTrustedDevice() {
        return null;
    }

    /**
     * Tells if the {@link #getAuthorizationCode() authorization code} has expired, allowing a tolerance of 3 minutes after its
     * expiration date
     */
    public boolean isAuthorizationCodeExpired() {
        // Tolerance after the expiration date
        final int CODE_EXPIRATION_TIME = 180000;
        // The code counts as expired only once now is more than 180000 ms (three minutes) past its
        // expiration; if it expires at time T, at T plus 2:59 it is still valid, and at T plus
        // 3:01 it is expired. A null expiration never counts as expired.
        return authorizationCodeExpiration != null && authorizationCodeExpiration.before(new Date(System.currentTimeMillis() - CODE_EXPIRATION_TIME));
    }

    public boolean isCode() {
        // Compares whole entries from the split, so a response type of 'id_token' alone does not
        // count as 'code' or 'token'.
        return getResponseTypes().contains("code");
    }

    public boolean isIdToken() {
        return getResponseTypes().contains("id_token");
    }

    public boolean isOfflineAccess() {
        // Offline access is signalled only by the presence of that scope in the parsed scope
        // string.
        return getScopes().contains(Scope.OFFLINE_ACCESS);
    }

    public boolean isOidcOnly() {
        // Boolean.TRUE.equals maps both null and false to false, so this never throws on unset
        // rows.
        return Boolean.TRUE.equals(oidcOnly);
    }

    public boolean isOpenid() {
        return getScopes().contains(Scope.OPENID);
    }

    public boolean isToken() {
        return getResponseTypes().contains("token");
    }

    public void setAccessClient(final AccessClient client) {
        // Intentionally left empty
    }

    public void setAccountType(final UserAccountType type) {
        accountType = type;
    }

    public void setAuthorizationCode(final String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public void setAuthorizationCodeExpiration(final Date authorizationCodeExpiration) {
        this.authorizationCodeExpiration = authorizationCodeExpiration;
    }

    public void setBasicUser(final BasicUser user) {
        basicUser = user;
        // Keeps the plain user in step with the basic user: a null basic user clears both,
        // otherwise the user comes from basicUser.getUser().
        this.user = user == null ? null : user.getUser();
    }

    public void setClient(final BaseOidcClient client) {
        this.client = client;
    }

    public void setConsentDate(final Date consentDate) {
        this.consentDate = consentDate;
    }

    public void setConsentRemoteAddress(final String consentRemoteAddress) {
        this.consentRemoteAddress = consentRemoteAddress;
    }

    public void setCreationDate(final Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setCustomFieldValue(final UserCustomFieldValue value) {
        customFieldValue = value;
    }

    public void setDisplay(final String display) {
        this.display = display;
    }

    public void setExpirationDate(final Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setGrantedAccountType(final UserAccountType type) {
        grantedAccountType = type;
    }

    public void setLocator(final String locator) {
        this.locator = locator;
    }

    public void setLoginHint(final String loginHint) {
        this.loginHint = loginHint;
    }

    public void setMobilePhone(final MobilePhone phone) {
        mobilePhone = phone;
    }

    public void setNonce(final String nonce) {
        this.nonce = nonce;
    }

    public void setOidcOnly(final boolean oidcOnly) {
        // The primitive argument is boxed, so after this call the stored flag is never null.
        this.oidcOnly = oidcOnly;
    }

    public void setPayment(final BasePayment payment) {
        this.payment = payment;
    }

    public void setPaymentAmount(final BigDecimal paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public void setPaymentCurrency(final Currency currency) {
        paymentCurrency = currency;
    }

    public void setPaymentTo(final User user) {
        paymentTo = user;
    }

    public void setPrincipalType(final PrincipalType type) {
        principalType = type;
    }

    public void setRedirectUrl(final String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setRefreshToken(final String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setResponseMode(final ResponseMode mode) {
        // Stores the enum as its toString text in a 50-character column; null clears it.
        responseMode = mode == null ? null : mode.toString();
    }

    public void setResponseType(final String responseType) {
        this.responseType = responseType;
        // Clearing the cache makes the next getResponseTypes call split the new value, so the
        // is-checks see the change.
        responseTypes = null;
    }

    public void setScope(final String scope) {
        this.scope = scope;
        // Clearing the parsed map makes getScopes, getScopeParameters, isOpenid and
        // isOfflineAccess reparse the new string on their next call.
        scopes = null;
    }

    public void setState(final String state) {
        this.state = state;
    }

    public void setToken(final Token token) {
        this.token = token;
    }

    public void setTokenRequestDate(final Date tokenRequestDate) {
        this.tokenRequestDate = tokenRequestDate;
    }

    public void setTrustedDevice(final TrustedDevice device) {
        // Intentionally left empty
    }

    // Parses the scope string on first use through Scope.parse and keeps the result until setScope
    // clears it; after a load from the database the cache is null, so the first access parses the
    // stored value.
    private Map<Scope, Map<String, String>> getScopeMap() {
        if (scopes == null) {
            scopes = Scope.parse(scope);
        }
        return scopes;
    }
}
