package org.alnovel.model.access;

import java.util.Set;

import org.alnovel.model.FrameworkException;

/**
 * Thrown when the current session is not allowed to perform an operation. For logged users, it
 * tells the situations which may restrict the permissions: an expired password, a pending login
 * confirmation or pending agreements.
 */
public class PermissionDeniedException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    private boolean hasExpiredPassword;
    private Set<CredentialType> loginConfirmation;
    private boolean hasPendingAgreements;

    public PermissionDeniedException() {
    }

    public PermissionDeniedException(final String message) {
        super(message);
    }

    /**
     * The credentials which may confirm the pending login, or null when no login confirmation is
     * pending
     */
    public Set<CredentialType> getLoginConfirmation() {
        return loginConfirmation;
    }

    public boolean isHasExpiredPassword() {
        return hasExpiredPassword;
    }

    public boolean isHasPendingAgreements() {
        return hasPendingAgreements;
    }

    public void setHasExpiredPassword(final boolean hasExpiredPassword) {
        this.hasExpiredPassword = hasExpiredPassword;
    }

    public void setHasPendingAgreements(final boolean hasPendingAgreements) {
        this.hasPendingAgreements = hasPendingAgreements;
    }

    public void setLoginConfirmation(final Set<CredentialType> loginConfirmation) {
        this.loginConfirmation = loginConfirmation;
    }

}
