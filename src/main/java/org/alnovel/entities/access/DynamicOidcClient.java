/*
 * OIDC client row with discriminator DYNAMIC that keeps its registration metadata as plain strings
 * and records the configuration it was registered under. That configuration drives its behaviour:
 * payment types come from the configuration's dynamic OIDC client settings rather than from the
 * client itself. The client always reports itself enabled.
 */
package org.alnovel.entities.access;

import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.system.Configuration;
import org.alnovel.model.access.oidcclients.OidcClientNature;

/**
 * OIDC client that is registered dynamically.
 */
@SuppressWarnings("serial")
@Entity
@DiscriminatorValue("DYNAMIC")
public class DynamicOidcClient extends BaseOidcClient {

    @Basic
    @Column(name = "image_url", length = 1000)
    private String imageUrl;

    @Basic
    @Column(name = "application_type", length = 10)
    private String applicationType;

    /**
     * Grant types and response types each live in one string column with the default JPA length of
     * 255.
     */
    @Basic
    @Column(name = "grant_types")
    private String grantTypes;

    @Basic
    @Column(name = "response_types")
    private String responseTypes;

    /**
     * Uses the JPA default eager fetch for many-to-one, so the configuration is loaded together
     * with the client.
     */
    @ManyToOne
    @JoinColumn(name = "configuration_id")
    private Configuration configuration;

    public String getApplicationType() {
        return applicationType;
    }

    /**
     * Returns the configuration where this client was auto registered
     */
    public Configuration getConfiguration() {
        return configuration;
    }

    public String getGrantTypes() {
        return grantTypes;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public OidcClientNature getNature() {
        return OidcClientNature.DYNAMIC;
    }

    /**
     * Dynamically registered clients may perform the payment types allowed for them in the
     * configuration where they were registered
     */
    @Override
    public Set<PaymentTransferType> getPayments() {
        // Resolves through the configuration and then its dynamic client settings, so the
        // configuration must be set first. Every client registered under the same configuration
        // therefore yields the same payment types.
        return getConfiguration().getDynamicOidcClientConfiguration().getPayments();
    }

    public String getResponseTypes() {
        return responseTypes;
    }

    /**
     * There is no stored flag, so a single dynamic client cannot be disabled through this entity.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }

    public void setApplicationType(final String applicationType) {
        this.applicationType = applicationType;
    }

    public void setConfiguration(final Configuration configuration) {
        this.configuration = configuration;
    }

    public void setGrantTypes(final String grantTypes) {
        this.grantTypes = grantTypes;
    }

    public void setImageUrl(final String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setResponseTypes(final String responseTypes) {
        this.responseTypes = responseTypes;
    }

}
