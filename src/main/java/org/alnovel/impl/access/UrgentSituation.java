package org.alnovel.impl.access;

/**
 * Situations that, when present, restrict what a user session may do until they are solved.
 */
public enum UrgentSituation {

    /**
     * The access password has expired
     */
    EXPIRED_PASSWORD,

    /**
     * The login still has to be confirmed
     */
    LOGIN_CONFIRMATION,

    /**
     * There are agreements pending acceptance
     */
    PENDING_AGREEMENT;

}
