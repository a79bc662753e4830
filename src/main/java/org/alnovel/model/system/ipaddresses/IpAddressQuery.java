/*
 * Filter for searching address entries by address text and IpAddressStatus.
 */
package org.alnovel.model.system.ipaddresses;

import org.alnovel.model.QueryParameters;

/**
 * Query parameters for ip address.
 */
public class IpAddressQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    private String address;
    /**
     * Takes ALLOWED, BLOCKED or DENIED; RESTORED exists only in IpAddressLogStatus, so log and
     * address filters differ on this field.
     */
    private IpAddressStatus status;

    public String getAddress() {
        return address;
    }

    public IpAddressStatus getStatus() {
        return status;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    public void setStatus(final IpAddressStatus status) {
        this.status = status;
    }
}
