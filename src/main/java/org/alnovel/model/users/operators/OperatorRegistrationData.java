/*
 * Stores a set of values for an operator registration on top of OperatorData: a phone
 * configuration, a list of password registration data, a list of operator groups, and a data
 * object, a required flag, a maximum count and a creation flag for each of land-line and mobile
 * phones, plus three more flags. Each field has a property constant that names it by a string and
 * gives its value type. The class only stores these values, and none of its methods checks one
 * against another, so mobileRequired can be true while maxMobilePhones is 0 or
 * canCreateMobilePhone is false.
 */
package org.alnovel.model.users.operators;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.users.operatorgroups.OperatorGroupVO;
import org.alnovel.model.users.phones.LandLinePhoneData;
import org.alnovel.model.users.phones.MobilePhoneData;
import org.alnovel.model.users.phones.PhoneConfigurationData;
import org.alnovel.model.users.users.BasicUserRegistrationData;
import org.alnovel.model.users.users.PasswordRegistrationData;

/**
 * Data for a operator registration.
 */
public class OperatorRegistrationData extends OperatorData implements BasicUserRegistrationData {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant's string equals its field name, and the primitive boolean and int fields are
     * described with the wrapper types Boolean and Integer.
     */
    public static final Property<PhoneConfigurationData, OperatorRegistrationData> PHONE_CONFIGURATION = new Property<>(OperatorRegistrationData.class, "phoneConfiguration", PhoneConfigurationData.class);
    public static final Property<Boolean, OperatorRegistrationData> ALLOW_SET_SEND_ACTIVATION_EMAIL = new Property<>(OperatorRegistrationData.class, "allowSetSendActivationEmail", Boolean.class);
    /**
     * The constant PASSWORDS_DATA names the field passwordsData, so the constant name and the
     * string differ here, and only the string has to match the field.
     */
    public static final ListProperty<PasswordRegistrationData, OperatorRegistrationData> PASSWORDS_DATA = new ListProperty<>(OperatorRegistrationData.class, "passwordsData", PasswordRegistrationData.class);
    /**
     * Groups here are OperatorGroupVO, while the registration DTO holds a single GroupVO group.
     */
    public static final ListProperty<OperatorGroupVO, OperatorRegistrationData> GROUPS = new ListProperty<>(OperatorRegistrationData.class, "groups", OperatorGroupVO.class);
    public static final Property<Boolean, OperatorRegistrationData> GENERATED_USERNAME = new Property<>(OperatorRegistrationData.class, "generatedUsername", Boolean.class);
    public static final Property<Boolean, OperatorRegistrationData> EMAIL_VALIDATION = new Property<>(OperatorRegistrationData.class, "emailValidation", Boolean.class);
    /**
     * Each kind of phone has a single data object, next to a required flag, a maximum count and a
     * creation flag for the same kind.
     */
    public static final Property<LandLinePhoneData, OperatorRegistrationData> LAND_LINE_PHONE_DATA = new Property<>(OperatorRegistrationData.class, "landLinePhoneData", LandLinePhoneData.class);
    public static final Property<Boolean, OperatorRegistrationData> LAND_LINE_REQUIRED = new Property<>(OperatorRegistrationData.class, "landLineRequired", Boolean.class);
    public static final Property<MobilePhoneData, OperatorRegistrationData> MOBILE_PHONE_DATA = new Property<>(OperatorRegistrationData.class, "mobilePhoneData", MobilePhoneData.class);
    public static final Property<Boolean, OperatorRegistrationData> MOBILE_REQUIRED = new Property<>(OperatorRegistrationData.class, "mobileRequired", Boolean.class);
    /**
     * Integer-typed constants for two int fields, which read 0 when never set; no setter rejects
     * negative values.
     */
    public static final Property<Integer, OperatorRegistrationData> MAX_MOBILE_PHONES = new Property<>(OperatorRegistrationData.class, "maxMobilePhones", Integer.class);
    public static final Property<Integer, OperatorRegistrationData> MAX_LAND_LINE_PHONES = new Property<>(OperatorRegistrationData.class, "maxLandLinePhones", Integer.class);
    /**
     * The spelling here is Landline, unlike LandLine in the other land-line members, and the
     * string must match the field canCreateLandlinePhone exactly.
     */
    public static final Property<Boolean, OperatorRegistrationData> CAN_CREATE_MOBILE_PHONE = new Property<>(OperatorRegistrationData.class, "canCreateMobilePhone", Boolean.class);
    public static final Property<Boolean, OperatorRegistrationData> CAN_CREATE_LANDLINE_PHONE = new Property<>(OperatorRegistrationData.class, "canCreateLandlinePhone", Boolean.class);

    /**
     * Stays null until setPhoneConfiguration is called, and nothing here derives the phone fields
     * below from it.
     */
    private PhoneConfigurationData phoneConfiguration;
    /**
     * Every boolean field defaults to false, so a new instance reports false for each flag until
     * its setter is called.
     */
    private boolean allowSetSendActivationEmail;
    /**
     * Lists start as null, and setters keep the caller's list without copying it, so the caller
     * and this object share it.
     */
    private List<PasswordRegistrationData> passwordsData;
    private List<OperatorGroupVO> groups;
    private boolean generatedUsername;
    private boolean emailValidation;
    private LandLinePhoneData landLinePhoneData;
    private boolean landLineRequired;
    private MobilePhoneData mobilePhoneData;
    private boolean mobileRequired;
    /**
     * Example: after setMaxMobilePhones(2) and setMaxLandLinePhones(0), getMaxMobilePhones returns
     * 2 and getMaxLandLinePhones returns 0, which is the same value an unset field returns.
     */
    private int maxMobilePhones;
    private int maxLandLinePhones;
    private boolean canCreateMobilePhone;
    private boolean canCreateLandlinePhone;

    public List<OperatorGroupVO> getGroups() {
        return groups;
    }

    public LandLinePhoneData getLandLinePhoneData() {
        return landLinePhoneData;
    }

    public int getMaxLandLinePhones() {
        return maxLandLinePhones;
    }

    public int getMaxMobilePhones() {
        return maxMobilePhones;
    }

    public MobilePhoneData getMobilePhoneData() {
        return mobilePhoneData;
    }

    public List<PasswordRegistrationData> getPasswordsData() {
        return passwordsData;
    }

    public PhoneConfigurationData getPhoneConfiguration() {
        return phoneConfiguration;
    }

    public boolean isAllowSetSendActivationEmail() {
        return allowSetSendActivationEmail;
    }

    public boolean isCanCreateLandlinePhone() {
        return canCreateLandlinePhone;
    }

    public boolean isCanCreateMobilePhone() {
        return canCreateMobilePhone;
    }

    public boolean isEmailValidation() {
        return emailValidation;
    }

    public boolean isGeneratedUsername() {
        return generatedUsername;
    }

    public boolean isLandLineRequired() {
        return landLineRequired;
    }

    public boolean isMobileRequired() {
        return mobileRequired;
    }

    public void setAllowSetSendActivationEmail(final boolean allowSetSendActivationEmail) {
        this.allowSetSendActivationEmail = allowSetSendActivationEmail;
    }

    public void setCanCreateLandlinePhone(final boolean canCreateLandlinePhone) {
        this.canCreateLandlinePhone = canCreateLandlinePhone;
    }

    public void setCanCreateMobilePhone(final boolean canCreateMobilePhone) {
        this.canCreateMobilePhone = canCreateMobilePhone;
    }

    public void setEmailValidation(final boolean emailValidation) {
        this.emailValidation = emailValidation;
    }

    public void setGeneratedUsername(final boolean generatedUsername) {
        this.generatedUsername = generatedUsername;
    }

    public void setGroups(final List<OperatorGroupVO> groups) {
        this.groups = groups;
    }

    public void setLandLinePhoneData(final LandLinePhoneData landLinePhoneData) {
        this.landLinePhoneData = landLinePhoneData;
    }

    public void setLandLineRequired(final boolean landLineRequired) {
        this.landLineRequired = landLineRequired;
    }

    public void setMaxLandLinePhones(final int maxLandLinePhones) {
        this.maxLandLinePhones = maxLandLinePhones;
    }

    /**
     * Stores any int, including zero or a negative value, without a check.
     */
    public void setMaxMobilePhones(final int maxMobilePhones) {
        this.maxMobilePhones = maxMobilePhones;
    }

    public void setMobilePhoneData(final MobilePhoneData mobilePhoneData) {
        this.mobilePhoneData = mobilePhoneData;
    }

    public void setMobileRequired(final boolean mobileRequired) {
        this.mobileRequired = mobileRequired;
    }

    public void setPasswordsData(final List<PasswordRegistrationData> passwordsData) {
        this.passwordsData = passwordsData;
    }

    public void setPhoneConfiguration(final PhoneConfigurationData phoneConfiguration) {
        this.phoneConfiguration = phoneConfiguration;
    }
}
