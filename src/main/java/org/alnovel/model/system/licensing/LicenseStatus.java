package org.alnovel.model.system.licensing;

/**
 * The possible license status values.
 */
public enum LicenseStatus {
    ABOUT_TO_EXPIRE,
    EXPIRED,
    MAX_USERS_ABOUT_TO_BE_REACHED,
    MAX_USERS_REACHED;

}
