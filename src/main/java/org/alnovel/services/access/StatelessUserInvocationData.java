/*
 * Adds principalType, principal and password to the invocation data, so the credentials travel
 * with each call instead of a session token.
 */
package org.alnovel.services.access;

/**
 * Invocation data of a user identified on each invocation by a principal and a password.
 */
public class StatelessUserInvocationData extends InvocationData {

    private static final long serialVersionUID = 1L;

    private String principalType;
    private String principal;
    /**
     * As a field of a Serializable class, the password is included whenever this object is
     * serialized.
     */
    private String password;

    public String getPassword() {
        return password;
    }

    public String getPrincipal() {
        return principal;
    }

    public String getPrincipalType() {
        return principalType;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public void setPrincipal(final String principal) {
        this.principal = principal;
    }

    public void setPrincipalType(final String principalType) {
        this.principalType = principalType;
    }

}
