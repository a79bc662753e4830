package org.alnovel.model.users.phones;

/**
 * The outcomes of verifying a phone code.
 */
public enum CodeVerificationStatus {

    SUCCESS,

    FAILED,

    MAX_ATTEMPTS_REACHED;

}
