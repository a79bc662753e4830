package org.alnovel.model.access.tokens;

/**
 * The possible token status values.
 */
public enum TokenStatus {

    ACTIVATION_EXPIRED,
    ACTIVE,
    BLOCKED,
    CANCELED,
    EXPIRED,
    PENDING_ACTIVATION,
    UNASSIGNED;

}
