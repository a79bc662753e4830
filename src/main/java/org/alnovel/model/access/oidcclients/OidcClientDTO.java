/*
 * Carries the settings of an OpenID Connect client registered by an administrator: client id and
 * secret, descriptive texts and links, redirect URIs, scopes, access token expiration, and the
 * account types and the transfer types for payments and tickets. Each field has a matching static
 * Property or SetProperty constant giving its name and type, for code that refers to fields by
 * name. Setters store values as given, with no checks.
 */
package org.alnovel.model.access.oidcclients;

import java.util.Date;
import java.util.Set;

import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.banking.accounttypes.UserAccountTypeVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.utils.TimeIntervalDTO;

/**
 * Data transfer object for a client registered by an administrator.
 */
public class OidcClientDTO extends BaseOidcClientDTO {

    private static final long serialVersionUID = 1L;

    /**
     * There are sixteen constants for sixteen fields; adding a field keeps that pairing only if a
     * constant with the same name string and type is added too.
     */
    public static final Property<TimeIntervalDTO, OidcClientDTO> ACCESS_TOKEN_EXPIRATION = new Property<>(OidcClientDTO.class, "accessTokenExpiration", TimeIntervalDTO.class);
    /**
     * SetProperty is used for each of the four Set fields, with the element type as the class
     * argument.
     */
    public static final SetProperty<UserAccountTypeVO, OidcClientDTO> ACCOUNTS = new SetProperty<>(OidcClientDTO.class, "accounts", UserAccountTypeVO.class);
    public static final Property<String, OidcClientDTO> CLIENT_ID = new Property<>(OidcClientDTO.class, "clientId", String.class);
    public static final Property<Date, OidcClientDTO> CREATION_DATE = new Property<>(OidcClientDTO.class, "creationDate", Date.class);
    public static final Property<String, OidcClientDTO> DESCRIPTION = new Property<>(OidcClientDTO.class, "description", String.class);
    /**
     * The field is a primitive boolean, but the constant's type is Boolean because generic type
     * arguments must be reference types; the same holds for SINGLE_PAYMENT_PER_CONSENT.
     */
    public static final Property<Boolean, OidcClientDTO> ENABLED = new Property<>(OidcClientDTO.class, "enabled", Boolean.class);
    public static final Property<ImageVO, OidcClientDTO> IMAGE = new Property<>(OidcClientDTO.class, "image", ImageVO.class);
    public static final SetProperty<TransferTypeVO, OidcClientDTO> PAYMENTS = new SetProperty<>(OidcClientDTO.class, "payments", TransferTypeVO.class);
    public static final Property<String, OidcClientDTO> PRIVACY_POLICY_URL = new Property<>(OidcClientDTO.class, "privacyPolicyUrl", String.class);
    /**
     * Declared as a single String, matching the field, even though the name is plural.
     */
    public static final Property<String, OidcClientDTO> REDIRECT_URIS = new Property<>(OidcClientDTO.class, "redirectUris", String.class);
    public static final SetProperty<Scope, OidcClientDTO> SCOPES = new SetProperty<>(OidcClientDTO.class, "scopes", Scope.class);
    public static final Property<String, OidcClientDTO> SECRET = new Property<>(OidcClientDTO.class, "secret", String.class);
    public static final Property<Boolean, OidcClientDTO> SINGLE_PAYMENT_PER_CONSENT = new Property<>(OidcClientDTO.class, "singlePaymentPerConsent", Boolean.class);
    public static final Property<String, OidcClientDTO> TERMS_OF_SERVICE_URL = new Property<>(OidcClientDTO.class, "termsOfServiceUrl", String.class);
    public static final SetProperty<TransferTypeVO, OidcClientDTO> TICKETS = new SetProperty<>(OidcClientDTO.class, "tickets", TransferTypeVO.class);
    public static final Property<String, OidcClientDTO> WEBSITE = new Property<>(OidcClientDTO.class, "website", String.class);

    /**
     * A time interval; null until set, as every object field here.
     */
    private TimeIntervalDTO accessTokenExpiration;
    private Set<UserAccountTypeVO> accounts;
    private String clientId;
    private Date creationDate;
    private String description;
    /**
     * Primitive, so a new DTO reads as disabled until setEnabled(true) is called.
     */
    private boolean enabled;
    private ImageVO image;
    private Set<TransferTypeVO> payments;
    private String privacyPolicyUrl;
    private String redirectUris;
    /**
     * Scopes are enum values; Scope.getName gives each one's lowercase request name, as in OPENID
     * to openid.
     */
    private Set<Scope> scopes;
    private String secret;
    /**
     * Primitive, false unless set.
     */
    private boolean singlePaymentPerConsent;
    private String termsOfServiceUrl;
    /**
     * Tickets and payments share the element type TransferTypeVO but are separate sets.
     */
    private Set<TransferTypeVO> tickets;
    private String website;

    public TimeIntervalDTO getAccessTokenExpiration() {
        return accessTokenExpiration;
    }

    public Set<UserAccountTypeVO> getAccounts() {
        return accounts;
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * Date is mutable and the getter returns the stored instance, so a caller changing that Date
     * changes this DTO too.
     */
    public Date getCreationDate() {
        return creationDate;
    }

    public String getDescription() {
        return description;
    }

    public ImageVO getImage() {
        return image;
    }

    public Set<TransferTypeVO> getPayments() {
        return payments;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public String getRedirectUris() {
        return redirectUris;
    }

    public Set<Scope> getScopes() {
        return scopes;
    }

    public String getSecret() {
        return secret;
    }

    public String getTermsOfServiceUrl() {
        return termsOfServiceUrl;
    }

    public Set<TransferTypeVO> getTickets() {
        return tickets;
    }

    public String getWebsite() {
        return website;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSinglePaymentPerConsent() {
        return singlePaymentPerConsent;
    }

    public void setAccessTokenExpiration(final TimeIntervalDTO accessTokenExpiration) {
        this.accessTokenExpiration = accessTokenExpiration;
    }

    /**
     * The set is stored by reference, as in every setter here, so later changes by the caller show
     * up in this DTO.
     */
    public void setAccounts(final Set<UserAccountTypeVO> accounts) {
        this.accounts = accounts;
    }

    public void setClientId(final String clientId) {
        this.clientId = clientId;
    }

    public void setCreationDate(final Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setImage(final ImageVO image) {
        this.image = image;
    }

    public void setPayments(final Set<TransferTypeVO> payments) {
        this.payments = payments;
    }

    public void setPrivacyPolicyUrl(final String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    /**
     * Stored as one string; this class does not split or check it.
     */
    public void setRedirectUris(final String redirectUris) {
        this.redirectUris = redirectUris;
    }

    /**
     * A Set, so each scope appears at most once.
     */
    public void setScopes(final Set<Scope> scopes) {
        this.scopes = scopes;
    }

    public void setSecret(final String secret) {
        this.secret = secret;
    }

    public void setSinglePaymentPerConsent(final boolean singlePaymentPerConsent) {
        this.singlePaymentPerConsent = singlePaymentPerConsent;
    }

    public void setTermsOfServiceUrl(final String termsOfServiceUrl) {
        this.termsOfServiceUrl = termsOfServiceUrl;
    }

    public void setTickets(final Set<TransferTypeVO> tickets) {
        this.tickets = tickets;
    }

    public void setWebsite(final String website) {
        this.website = website;
    }

}
