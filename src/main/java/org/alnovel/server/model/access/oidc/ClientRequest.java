/*
 * Holds the client identifier and secret a client presents to identify itself, as two plain
 * strings that stay null until set.
 */
package org.alnovel.server.model.access.oidc;

import org.alnovel.model.Bean;

/**
 * The parameters of an OpenID Connect client request.
 */
public class ClientRequest extends Bean {

    private static final long serialVersionUID = 1L;

    private String clientId;
    /**
     * The two fields are independent; nothing here requires the secret when the id is set.
     */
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
