package org.alnovel.server.model.access.login;

import org.alnovel.model.Bean;

/**
 * The permissions over profile of the logged user.
 */
public class ProfilePermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    private Integer maxContactInfos;
    private boolean addressRequired;
    private boolean landLineRequired;
    private boolean mobileRequired;

    public Integer getMaxContactInfos() {
        return maxContactInfos;
    }

    public boolean isAddressRequired() {
        return addressRequired;
    }

    public boolean isLandLineRequired() {
        return landLineRequired;
    }

    public boolean isMobileRequired() {
        return mobileRequired;
    }

    public void setAddressRequired(final boolean addressRequired) {
        this.addressRequired = addressRequired;
    }

    public void setLandLineRequired(final boolean landLineRequired) {
        this.landLineRequired = landLineRequired;
    }

    public void setMaxContactInfos(final Integer maxContactInfos) {
        this.maxContactInfos = maxContactInfos;
    }

    public void setMobileRequired(final boolean mobileRequired) {
        this.mobileRequired = mobileRequired;
    }

}
