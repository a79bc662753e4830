package org.alnovel.services.access;

/**
 * Invocation data of a user identified by the token of a session.
 */
public class StatefulUserInvocationData extends InvocationData {

    private static final long serialVersionUID = 1L;

    private String sessionToken;
    private String remoteAddress;

    /**
     * Returns the remote address the session belongs to, when it differs from the one of the
     * request
     */
    public String getRemoteAddress() {
        return remoteAddress;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setRemoteAddress(final String remoteAddress) {
        this.remoteAddress = remoteAddress;
    }

    public void setSessionToken(final String sessionToken) {
        this.sessionToken = sessionToken;
    }

}
