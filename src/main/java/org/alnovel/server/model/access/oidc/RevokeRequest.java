package org.alnovel.server.model.access.oidc;

/**
 * The parameters of an OpenID Connect revoke request.
 */
public class RevokeRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(final String token) {
        this.token = token;
    }

}
