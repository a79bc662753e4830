package org.alnovel.model.access.totps;

/**
 * The possible totp secret status values.
 */
public enum TotpSecretStatus {

    ACTIVE,
    NEVER_CREATED,
    PENDING;

}
