/*
 * Holds what a dynamic registration returns to the client: the issued client id and secret plus
 * two timestamps.
 */
package org.alnovel.server.model.access.oidc;

import org.alnovel.model.Bean;

/**
 * The OpenID Connect register response.
 */
public class RegisterResponse extends Bean {

    private static final long serialVersionUID = 1L;

    private String clientId;
    /**
     * Both timestamps are Integer objects rather than int, so they stay null until set; in the
     * standard they count seconds since the epoch, and a secret expiry of 0 means the secret does
     * not expire.
     */
    private Integer clientIdIssuedAt;
    private String clientSecret;
    private Integer clientSecretExpiresAt;

    public String getClientId() {
        return clientId;
    }

    public Integer getClientIdIssuedAt() {
        return clientIdIssuedAt;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public Integer getClientSecretExpiresAt() {
        return clientSecretExpiresAt;
    }

    public void setClientId(final String clientId) {
        this.clientId = clientId;
    }

    public void setClientIdIssuedAt(final Integer clientIdIssuedAt) {
        this.clientIdIssuedAt = clientIdIssuedAt;
    }

    public void setClientSecret(final String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setClientSecretExpiresAt(final Integer clientSecretExpiresAt) {
        this.clientSecretExpiresAt = clientSecretExpiresAt;
    }

}
