package org.alnovel.model.access;

/**
 * The uses of credentials a user supplies.
 */
public enum CredentialUsage {

    /**
     * Accessing the system, that is, logging in
     */
    ACCESS,

    /**
     * Confirming an operation
     */
    CONFIRMATION,

    /**
     * Confirming a login, after the access
     */
    LOGIN_CONFIRMATION;

}
