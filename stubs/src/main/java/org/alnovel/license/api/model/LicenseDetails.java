package org.alnovel.license.api.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Stand-in for the licence server's client model (the licence server's own library, which no
 * registry serves): the details of an activated licence, as decrypted from the licence data.
 */
public class LicenseDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    private String licenseKey;
    private String pingKey;
    private String organizationName;
    private LicenseRootType licenseRootType;
    private Integer maxUsers;
    private Date activationDate;
    private Date expirationDate;
    private boolean allowOfflineUpdate;

    public String getLicenseKey() {
        return licenseKey;
    }

    public void setLicenseKey(final String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public String getPingKey() {
        return pingKey;
    }

    public void setPingKey(final String pingKey) {
        this.pingKey = pingKey;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(final String organizationName) {
        this.organizationName = organizationName;
    }

    public LicenseRootType getLicenseRootType() {
        return licenseRootType;
    }

    public void setLicenseRootType(final LicenseRootType licenseRootType) {
        this.licenseRootType = licenseRootType;
    }

    public Integer getMaxUsers() {
        return maxUsers;
    }

    public void setMaxUsers(final Integer maxUsers) {
        this.maxUsers = maxUsers;
    }

    public Date getActivationDate() {
        return activationDate;
    }

    public void setActivationDate(final Date activationDate) {
        this.activationDate = activationDate;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(final Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public boolean isAllowOfflineUpdate() {
        return allowOfflineUpdate;
    }

    public void setAllowOfflineUpdate(final boolean allowOfflineUpdate) {
        this.allowOfflineUpdate = allowOfflineUpdate;
    }
}
