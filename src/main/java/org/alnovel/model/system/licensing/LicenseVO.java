/*
 * Holds a license's current user count, last update time, status and type; BasicLicenseVO extends
 * it with an organization name.
 */
package org.alnovel.model.system.licensing;

import org.alnovel.model.Bean;
import org.alnovel.utils.DateTime;

/**
 * Value object for license.
 */
public class LicenseVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Integer rather than int, so it can be null when no count is set, and unboxing it then throws
     * NullPointerException.
     */
    private Integer currentUsers;
    private DateTime lastUpdate;
    /**
     * One of the four LicenseStatus values: about to expire, expired, or near or at the user
     * limit.
     */
    private LicenseStatus status;
    private LicenseType type;

    public Integer getCurrentUsers() {
        return currentUsers;
    }

    public DateTime getLastUpdate() {
        return lastUpdate;
    }

    public LicenseStatus getStatus() {
        return status;
    }

    public LicenseType getType() {
        return type;
    }

    public void setCurrentUsers(final Integer currentUsers) {
        this.currentUsers = currentUsers;
    }

    public void setLastUpdate(final DateTime lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setStatus(final LicenseStatus status) {
        this.status = status;
    }

    public void setType(final LicenseType type) {
        this.type = type;
    }
}
