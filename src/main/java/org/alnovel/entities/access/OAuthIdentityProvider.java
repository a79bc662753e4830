/*
 * Maps an identity provider row tagged OAUTH that stores a client identifier and a client secret
 * as string columns. The protocol is not a column; it comes from code.
 */
package org.alnovel.entities.access;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.access.identityproviders.IdentityProviderProtocol;

@Entity
@DiscriminatorValue("OAUTH")
@SuppressWarnings("serial")
public class OAuthIdentityProvider extends IdentityProvider {
    /**
     * Neither column declares a constraint, so both may be null.
     */
    @Basic
    @Column(name = "client_id")
    private String clientId;
    @Basic
    @Column(name = "client_secret")
    private String clientSecret;

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    /**
     * Constant in code, so this value and the OAUTH discriminator must be kept in step if either
     * changes.
     */
    @Override
    public IdentityProviderProtocol getProtocol() {
        return IdentityProviderProtocol.OAUTH;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
