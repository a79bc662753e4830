package org.alnovel.services.access;

/**
 * Invocation data of an OpenID Connect client, identified by an access token.
 */
public class OidcInvocationData extends InvocationData {

    private static final long serialVersionUID = 1L;

    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(final String accessToken) {
        this.accessToken = accessToken;
    }

}
