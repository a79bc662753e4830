package org.alnovel.model.system.ipaddresses;

/**
 * The possible ip address log status values.
 */
public enum IpAddressLogStatus {
    ALLOWED,
    BLOCKED,
    DENIED,
    RESTORED;

}
