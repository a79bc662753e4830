package org.alnovel.services.access;

/**
 * Invocation data of an access client, identified by its token.
 */
public class AccessClientInvocationData extends InvocationData {

    private static final long serialVersionUID = 1L;

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(final String token) {
        this.token = token;
    }

}
