/*
 * Adds a discovery URL to the OAuth provider data, so an OpenID Connect provider keeps the client
 * id and secret as well.
 */
package org.alnovel.model.access.identityproviders;

import org.alnovel.model.Property;

/**
 * Data transfer object for an identity provider using OpenID Connect.
 */
public class OidcIdentityProviderDTO extends OAuthIdentityProviderDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, OidcIdentityProviderDTO> DISCOVERY_URL = new Property<>(OidcIdentityProviderDTO.class, "discoveryUrl", String.class);

    /**
     * Null until set; unlike IdentityProviderType, nothing here fills it in.
     */
    private String discoveryUrl;

    public String getDiscoveryUrl() {
        return discoveryUrl;
    }

    public void setDiscoveryUrl(final String discoveryUrl) {
        this.discoveryUrl = discoveryUrl;
    }

}
