/*
 * Mixes boolean flags about editing and managing profile parts with Integer limits on the number
 * of addresses, contact infos, landlines, mobiles and profile images. Flags and limits are set one
 * at a time, and no method checks them against each other, so addressRequired may be true while
 * maxAddresses is 0 or null.
 */
package org.alnovel.server.model.access.login;

import org.alnovel.model.Bean;

/**
 * The permissions over profile of the logged user.
 */
public class ProfilePermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The limits are Integer, not int, so they start null and can be set to null; unboxing a null
     * limit, as in int max = getMaxAddresses(), throws NullPointerException, so test for null
     * first.
     */
    private Integer maxContactInfos;
    /**
     * The required flags start false and are separate from the manage flags, so a part can be
     * marked required while managing it reads false.
     */
    private boolean addressRequired;
    /**
     * landLineRequired has a capital L in Line while maxLandlines does not, and each accessor
     * follows its field, giving isLandLineRequired beside getMaxLandlines.
     */
    private boolean landLineRequired;
    private boolean mobileRequired;
    private boolean editProfile;
    private boolean manageAddresses;
    private boolean manageContactInfos;
    private boolean manageImages;
    private boolean managePhones;
    /**
     * The setters store any Integer given, with no range check, so a value such as -1 is kept
     * unchanged.
     */
    private Integer maxAddresses;
    private Integer maxLandlines;
    private Integer maxMobiles;
    private Integer maxProfileImages;
    private boolean profileImageRequired;

    public Integer getMaxAddresses() {
        return maxAddresses;
    }

    public Integer getMaxContactInfos() {
        return maxContactInfos;
    }

    public Integer getMaxLandlines() {
        return maxLandlines;
    }

    public Integer getMaxMobiles() {
        return maxMobiles;
    }

    public Integer getMaxProfileImages() {
        return maxProfileImages;
    }

    public boolean isAddressRequired() {
        return addressRequired;
    }

    public boolean isEditProfile() {
        return editProfile;
    }

    public boolean isLandLineRequired() {
        return landLineRequired;
    }

    public boolean isManageAddresses() {
        return manageAddresses;
    }

    public boolean isManageContactInfos() {
        return manageContactInfos;
    }

    public boolean isManageImages() {
        return manageImages;
    }

    public boolean isManagePhones() {
        return managePhones;
    }

    public boolean isMobileRequired() {
        return mobileRequired;
    }

    public boolean isProfileImageRequired() {
        return profileImageRequired;
    }

    public void setAddressRequired(final boolean addressRequired) {
        this.addressRequired = addressRequired;
    }

    public void setEditProfile(final boolean editProfile) {
        this.editProfile = editProfile;
    }

    public void setLandLineRequired(final boolean landLineRequired) {
        this.landLineRequired = landLineRequired;
    }

    public void setManageAddresses(final boolean manageAddresses) {
        this.manageAddresses = manageAddresses;
    }

    public void setManageContactInfos(final boolean manageContactInfos) {
        this.manageContactInfos = manageContactInfos;
    }

    public void setManageImages(final boolean manageImages) {
        this.manageImages = manageImages;
    }

    public void setManagePhones(final boolean managePhones) {
        this.managePhones = managePhones;
    }

    public void setMaxAddresses(final Integer maxAddresses) {
        this.maxAddresses = maxAddresses;
    }

    public void setMaxContactInfos(final Integer maxContactInfos) {
        this.maxContactInfos = maxContactInfos;
    }

    public void setMaxLandlines(final Integer maxLandlines) {
        this.maxLandlines = maxLandlines;
    }

    public void setMaxMobiles(final Integer maxMobiles) {
        this.maxMobiles = maxMobiles;
    }

    public void setMaxProfileImages(final Integer maxProfileImages) {
        this.maxProfileImages = maxProfileImages;
    }

    public void setMobileRequired(final boolean mobileRequired) {
        this.mobileRequired = mobileRequired;
    }

    public void setProfileImageRequired(final boolean profileImageRequired) {
        this.profileImageRequired = profileImageRequired;
    }

}
