/*
 * Adds an organization name to the license data inherited from LicenseVO: user count, last update,
 * status and type.
 */
package org.alnovel.model.system.licensing;

/**
 * Value object for basic license.
 */
public class BasicLicenseVO extends LicenseVO {

    private static final long serialVersionUID = 1L;

    private String organizationName;

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(final String organizationName) {
        this.organizationName = organizationName;
    }
}
