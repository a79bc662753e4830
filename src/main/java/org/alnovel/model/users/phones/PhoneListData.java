/*
 * Carries a list of one user's phones, that user, and flags and limits for phone actions such as
 * creating land-line or mobile phones, verifying, enabling SMS and managing privacy. Values are
 * filled by setters and read back unchanged, and this class derives none from another. For
 * example, canCreateMobilePhone is not computed from maxMobilePhones and the list size.
 */
package org.alnovel.model.users.phones;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserVO;

/**
 * Data for listing phone.
 */
public class PhoneListData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * PHONES is a ListProperty with element type PhoneVO, unlike the single-valued Property
     * constants below it.
     */
    public static final ListProperty<PhoneVO, PhoneListData> PHONES = new ListProperty<>(PhoneListData.class, "phones", PhoneVO.class);
    public static final Property<UserVO, PhoneListData> USER = new Property<>(PhoneListData.class, "user", UserVO.class);
    public static final Property<Boolean, PhoneListData> MANAGES_PHONES = new Property<>(PhoneListData.class, "managesPhones", Boolean.class);
    public static final Property<Boolean, PhoneListData> ENABLE_PRIVACY = new Property<>(PhoneListData.class, "enablePrivacy", Boolean.class);
    public static final Property<Boolean, PhoneListData> CAN_MANAGE_PRIVACY = new Property<>(PhoneListData.class, "canManagePrivacy", Boolean.class);
    public static final Property<Boolean, PhoneListData> CAN_CREATE_LANDLINE_PHONE = new Property<>(PhoneListData.class, "canCreateLandlinePhone", Boolean.class);
    public static final Property<Boolean, PhoneListData> CAN_CREATE_MOBILE_PHONE = new Property<>(PhoneListData.class, "canCreateMobilePhone", Boolean.class);
    /**
     * The two max constants use Integer.class while the fields are primitive int, so an unset
     * limit reads 0, not null.
     */
    public static final Property<Integer, PhoneListData> MAX_LAND_LINE_PHONES = new Property<>(PhoneListData.class, "maxLandLinePhones", Integer.class);
    public static final Property<Integer, PhoneListData> MAX_MOBILE_PHONES = new Property<>(PhoneListData.class, "maxMobilePhones", Integer.class);
    public static final Property<Boolean, PhoneListData> SMS_ENABLED = new Property<>(PhoneListData.class, "smsEnabled", Boolean.class);
    public static final Property<Boolean, PhoneListData> CAN_VERIFY = new Property<>(PhoneListData.class, "canVerify", Boolean.class);
    public static final Property<Boolean, PhoneListData> CAN_ENABLE_FOR_SMS = new Property<>(PhoneListData.class, "canEnableForSms", Boolean.class);
    public static final Property<Boolean, PhoneListData> LAND_LINE_REQUIRED = new Property<>(PhoneListData.class, "landLineRequired", Boolean.class);
    public static final Property<Boolean, PhoneListData> MOBILE_REQUIRED = new Property<>(PhoneListData.class, "mobileRequired", Boolean.class);

    /**
     * Null until setPhones is called. getPhones returns this same list object, so a caller that
     * adds or removes items also changes this data.
     */
    private List<PhoneVO> phones;
    /**
     * The owner of the listed phones, held as a full UserVO.
     */
    private UserVO user;
    private boolean managesPhones;
    /**
     * enablePrivacy and canManagePrivacy are independent: one may be true while the other is
     * false.
     */
    private boolean enablePrivacy;
    private boolean canManagePrivacy;
    private boolean canCreateLandlinePhone;
    private boolean canCreateMobilePhone;
    /**
     * Plain counts with no range check. For example, with maxMobilePhones at 2 and two mobile
     * phones in the list, nothing here turns canCreateMobilePhone false; it stays whatever its
     * setter was given.
     */
    private int maxLandLinePhones;
    private int maxMobilePhones;
    /**
     * smsEnabled and canEnableForSms are independent flags; neither setter touches the other.
     */
    private boolean smsEnabled;
    private boolean canVerify;
    private boolean canEnableForSms;
    /**
     * These requirement flags mirror names in PhoneConfigurationData but are separate fields; this
     * class does not copy them from a configuration.
     */
    private boolean landLineRequired;
    private boolean mobileRequired;

    /**
     * Returns the stored limit, or 0 if it was never set.
     */
    public int getMaxLandLinePhones() {
        return maxLandLinePhones;
    }

    public int getMaxMobilePhones() {
        return maxMobilePhones;
    }

    /**
     * Returns the stored reference without a copy, or null if setPhones was never called.
     */
    public List<PhoneVO> getPhones() {
        return phones;
    }

    public UserVO getUser() {
        return user;
    }

    public boolean isCanCreateLandlinePhone() {
        return canCreateLandlinePhone;
    }

    public boolean isCanCreateMobilePhone() {
        return canCreateMobilePhone;
    }

    public boolean isCanEnableForSms() {
        return canEnableForSms;
    }

    public boolean isCanManagePrivacy() {
        return canManagePrivacy;
    }

    public boolean isCanVerify() {
        return canVerify;
    }

    public boolean isEnablePrivacy() {
        return enablePrivacy;
    }

    public boolean isLandLineRequired() {
        return landLineRequired;
    }

    public boolean isManagesPhones() {
        return managesPhones;
    }

    public boolean isMobileRequired() {
        return mobileRequired;
    }

    public boolean isSmsEnabled() {
        return smsEnabled;
    }

    public void setCanCreateLandlinePhone(final boolean canCreateLandlinePhone) {
        this.canCreateLandlinePhone = canCreateLandlinePhone;
    }

    public void setCanCreateMobilePhone(final boolean canCreateMobilePhone) {
        this.canCreateMobilePhone = canCreateMobilePhone;
    }

    public void setCanEnableForSms(final boolean canEnableForSms) {
        this.canEnableForSms = canEnableForSms;
    }

    public void setCanManagePrivacy(final boolean canManagePrivacy) {
        this.canManagePrivacy = canManagePrivacy;
    }

    public void setCanVerify(final boolean canVerify) {
        this.canVerify = canVerify;
    }

    public void setEnablePrivacy(final boolean enablePrivacy) {
        this.enablePrivacy = enablePrivacy;
    }

    public void setLandLineRequired(final boolean landLineRequired) {
        this.landLineRequired = landLineRequired;
    }

    public void setManagesPhones(final boolean managesPhones) {
        this.managesPhones = managesPhones;
    }

    public void setMaxLandLinePhones(final int maxLandLinePhones) {
        this.maxLandLinePhones = maxLandLinePhones;
    }

    public void setMaxMobilePhones(final int maxMobilePhones) {
        this.maxMobilePhones = maxMobilePhones;
    }

    public void setMobileRequired(final boolean mobileRequired) {
        this.mobileRequired = mobileRequired;
    }

    /**
     * Stores the list reference as given, null included; later changes to the passed list show
     * through getPhones.
     */
    public void setPhones(final List<PhoneVO> phones) {
        this.phones = phones;
    }

    public void setSmsEnabled(final boolean smsEnabled) {
        this.smsEnabled = smsEnabled;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
