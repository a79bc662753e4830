package org.alnovel.model.system.ipaddresses;

/**
 * The statuses of the addresses from which the application is accessed.
 */
public enum IpAddressStatus {
    ALLOWED,
    BLOCKED,
    DENIED;

    /**
     * Whether requests from an address with this status are accepted
     */
    public boolean allowsAccess() {
        return this == ALLOWED;
    }
    /**
     * Whether this status was set by an administrator, and so is not changed automatically, as
     * opposed to a block caused by failed attempts
     */
    public boolean isFixed() {
        return this != BLOCKED;
    }
}
