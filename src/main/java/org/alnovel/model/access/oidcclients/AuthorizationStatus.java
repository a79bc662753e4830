package org.alnovel.model.access.oidcclients;

/**
 * The possible authorization status values.
 */
public enum AuthorizationStatus {

    CODE,
    CONSENT,
    TOKEN;

}
