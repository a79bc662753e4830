package org.alnovel.license.api.model;

/**
 * Stand-in for the licence server's client model (the licence server's own library, which no
 * registry serves): the root type of a licence. A development licence has no user limit and no
 * expiration, and may not be used commercially.
 */
public enum LicenseRootType {
    COMMERCIAL,
    DEVELOPMENT
}
