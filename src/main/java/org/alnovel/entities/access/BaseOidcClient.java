/*
 * Abstract JPA entity for OpenID Connect clients stored in oidc_clients, where the subclass
 * discriminator column gives each row's concrete kind. It holds the client id, secret, redirect
 * URIs, descriptive URLs, enabled flag, creation timestamp and owning network as plain getters and
 * setters, with no checks and no derived values. Subclasses supply the payment types the client
 * may perform and its nature. Authorizations are the inverse side of a one-to-many, so each row is
 * linked through OidcAuthorization's client field rather than through this set.
 */
package org.alnovel.entities.access;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;
import org.alnovel.model.access.oidcclients.OidcClientNature;

/**
 * Base of the OpenID Connect clients: the statically configured ones and the dynamically registered ones
 */
@Entity
@Table(name = "oidc_clients")
@DiscriminatorColumn(name = "subclass")
public abstract class BaseOidcClient extends ConfigurationEntity implements DefinesNetwork {

    private static final long serialVersionUID = 1L;

    /**
     * mappedBy makes this the inverse side: adding to or replacing this set does not write any
     * link, because the client reference on each OidcAuthorization is what gets persisted. The set
     * starts empty rather than null.
     */
    @OneToMany(mappedBy = "client")
    private Set<OidcAuthorization> authorizations = new HashSet<>();

    @Basic
    @Column(name = "client_id")
    private String clientId;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "creation_date")
    private Date creationDate;

    /**
     * Primitive boolean, so a newly built client is disabled until setEnabled(true) is called.
     */
    @Basic
    @Column(name = "enabled")
    private boolean enabled;

    /**
     * Lazy fetch loads the network only on first use when the provider honours the hint, so
     * reading it outside an open persistence context may fail.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id")
    private Network network;

    @Basic
    @Column(name = "privacy_policy_url")
    private String privacyPolicyUrl;

    /**
     * Redirect URIs are held in one string column, and this class does no splitting or validation
     * of it.
     */
    @Basic
    @Column(name = "redirect_uris")
    private String redirectUris;

    @Basic
    @Column(name = "secret")
    private String secret;

    @Basic
    @Column(name = "terms_of_service_url")
    private String termsOfServiceUrl;

    @Basic
    @Column(name = "website")
    private String website;

    public Set<OidcAuthorization> getAuthorizations() {
        return authorizations;
    }

    public String getClientId() {
        return clientId;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    /**
     * @return The payment types this client may perform
     */
    public abstract Set<PaymentTransferType> getPayments();

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public String getRedirectUris() {
        return redirectUris;
    }

    public String getSecret() {
        return secret;
    }

    public String getTermsOfServiceUrl() {
        return termsOfServiceUrl;
    }

    public String getWebsite() {
        return website;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Replaces the whole collection reference, but because this is the inverse side, the database
     * links still follow each authorization's own client field.
     */
    public void setAuthorizations(final Set<OidcAuthorization> authorizations) {
        this.authorizations = authorizations;
    }

    public void setClientId(final String clientId) {
        this.clientId = clientId;
    }

    public void setCreationDate(final Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }

    public void setPrivacyPolicyUrl(final String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public void setRedirectUris(final String redirectUris) {
        this.redirectUris = redirectUris;
    }

    public void setSecret(final String secret) {
        this.secret = secret;
    }

    public void setTermsOfServiceUrl(final String termsOfServiceUrl) {
        this.termsOfServiceUrl = termsOfServiceUrl;
    }

    public void setWebsite(final String website) {
        this.website = website;
    }

    /**
     * @return Whether the client is statically configured or dynamically registered
     */
    public abstract OidcClientNature getNature();

}
