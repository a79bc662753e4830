/*
 * Gathers nine values: a configuration object, a land line phone, a mobile phone, four flags and
 * two counts. No method checks one value against another, so nothing in this class ties the
 * required flags to the phone objects being present, or the counts to the phones held. Each static
 * constant pairs a field name string with its value class, mirroring the typed accessors. Those
 * strings must stay in step with the field names.
 */
package org.alnovel.server.model.users.users;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.users.phones.LandLinePhoneDTO;
import org.alnovel.model.users.phones.MobilePhoneDTO;
import org.alnovel.model.users.phones.PhoneConfigurationData;

/**
 * The phones part of the data for editing the full profile of a user.
 */
public class UserProfilePhonesData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The configuration object is held as set, so getConfiguration returns the same instance that
     * was passed in.
     */
    public static final Property<PhoneConfigurationData, UserProfilePhonesData> CONFIGURATION = new Property<>(UserProfilePhonesData.class, "configuration", PhoneConfigurationData.class);
    /**
     * The two required flags are separate booleans that read false until set; neither setter
     * changes the other.
     */
    public static final Property<Boolean, UserProfilePhonesData> LAND_LINE_REQUIRED = new Property<>(UserProfilePhonesData.class, "landLineRequired", Boolean.class);
    public static final Property<Boolean, UserProfilePhonesData> MOBILE_REQUIRED = new Property<>(UserProfilePhonesData.class, "mobileRequired", Boolean.class);
    /**
     * Each kind of phone is kept as one typed object rather than a list, alongside its own maximum
     * count.
     */
    public static final Property<LandLinePhoneDTO, UserProfilePhonesData> LAND_LINE_PHONE = new Property<>(UserProfilePhonesData.class, "landLinePhone", LandLinePhoneDTO.class);
    public static final Property<MobilePhoneDTO, UserProfilePhonesData> MOBILE_PHONE = new Property<>(UserProfilePhonesData.class, "mobilePhone", MobilePhoneDTO.class);
    public static final Property<Boolean, UserProfilePhonesData> EDIT = new Property<>(UserProfilePhonesData.class, "edit", Boolean.class);
    public static final Property<Boolean, UserProfilePhonesData> MANAGE_PRIVACY = new Property<>(UserProfilePhonesData.class, "managePrivacy", Boolean.class);
    /**
     * Described with Integer.class while the fields are primitive ints, so both counts are never
     * null and read 0 until set.
     */
    public static final Property<Integer, UserProfilePhonesData> MAX_LAND_LINES = new Property<>(UserProfilePhonesData.class, "maxLandLines", Integer.class);
    public static final Property<Integer, UserProfilePhonesData> MAX_MOBILES = new Property<>(UserProfilePhonesData.class, "maxMobiles", Integer.class);

    private PhoneConfigurationData configuration;
    private boolean landLineRequired;
    private boolean mobileRequired;
    private LandLinePhoneDTO landLinePhone;
    private MobilePhoneDTO mobilePhone;
    /**
     * edit and managePrivacy are independent flags, and neither setter touches the other field.
     */
    private boolean edit;
    private boolean managePrivacy;
    private int maxLandLines;
    private int maxMobiles;

    public PhoneConfigurationData getConfiguration() {
        return configuration;
    }

    public LandLinePhoneDTO getLandLinePhone() {
        return landLinePhone;
    }

    public int getMaxLandLines() {
        return maxLandLines;
    }

    public int getMaxMobiles() {
        return maxMobiles;
    }

    public MobilePhoneDTO getMobilePhone() {
        return mobilePhone;
    }

    public boolean isEdit() {
        return edit;
    }

    public boolean isLandLineRequired() {
        return landLineRequired;
    }

    public boolean isManagePrivacy() {
        return managePrivacy;
    }

    public boolean isMobileRequired() {
        return mobileRequired;
    }

    public void setConfiguration(final PhoneConfigurationData configuration) {
        this.configuration = configuration;
    }

    public void setEdit(final boolean edit) {
        this.edit = edit;
    }

    /**
     * Stores the given reference as is; passing null clears the land line phone.
     */
    public void setLandLinePhone(final LandLinePhoneDTO landLinePhone) {
        this.landLinePhone = landLinePhone;
    }

    public void setLandLineRequired(final boolean landLineRequired) {
        this.landLineRequired = landLineRequired;
    }

    public void setManagePrivacy(final boolean managePrivacy) {
        this.managePrivacy = managePrivacy;
    }

    public void setMaxLandLines(final int maxLandLines) {
        this.maxLandLines = maxLandLines;
    }

    public void setMaxMobiles(final int maxMobiles) {
        this.maxMobiles = maxMobiles;
    }

    /**
     * Stores the given reference as is; passing null clears the mobile phone.
     */
    public void setMobilePhone(final MobilePhoneDTO mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setMobileRequired(final boolean mobileRequired) {
        this.mobileRequired = mobileRequired;
    }
}
