/*
 * Adds the OAuth 2 client id and secret to the inherited identity provider data, and exposes each
 * as a Property constant naming the field and its type.
 */
package org.alnovel.model.access.identityproviders;

import org.alnovel.model.Property;

/**
 * Data transfer object for an identity provider using OAuth 2.
 */
public class OAuthIdentityProviderDTO extends IdentityProviderDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant's name string is spelled as the field it names, so it must change along with
     * the field.
     */
    public static final Property<String, OAuthIdentityProviderDTO> CLIENT_ID = new Property<>(OAuthIdentityProviderDTO.class, "clientId", String.class);
    public static final Property<String, OAuthIdentityProviderDTO> CLIENT_SECRET = new Property<>(OAuthIdentityProviderDTO.class, "clientSecret", String.class);

    private String clientId;
    private String clientSecret;

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientId(final String clientId) {
        this.clientId = clientId;
    }

    public void setClientSecret(final String clientSecret) {
        this.clientSecret = clientSecret;
    }

}
