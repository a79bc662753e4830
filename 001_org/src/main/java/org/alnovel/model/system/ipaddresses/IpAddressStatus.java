package org.alnovel.model.system.ipaddresses;

/**
 * The possible ip address status values.
 */
public enum IpAddressStatus {
    BLOCKED,
    DENIED;

}
