package org.alnovel.model.system.licensing;

/**
 * Value object for basic license.
 */
public class BasicLicenseVO extends LicenseVO {

    private static final long serialVersionUID = 1L;

    private Object organizationName;

    public Object getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(final Object organizationName) {
        this.organizationName = organizationName;
    }
}
