/*
 * Filter for searching address log entries by address text and log status.
 */
package org.alnovel.model.system.ipaddresses;

import org.alnovel.model.QueryParameters;

/**
 * Query parameters for ip address log.
 */
public class IpAddressLogQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    private String address;
    /**
     * Typed by IpAddressLogStatus, which adds RESTORED to the three values of IpAddressStatus, so
     * it cannot be swapped with the status of IpAddressQuery.
     */
    private IpAddressLogStatus status;

    public String getAddress() {
        return address;
    }

    public IpAddressLogStatus getStatus() {
        return status;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    public void setStatus(final IpAddressLogStatus status) {
        this.status = status;
    }
}
