/*
 * Gathers, on top of UserData, the settings and nested data a simple user registration works with:
 * phone, address and contact info data objects, the initial group, NFC token types, a set of
 * can-create and required flags, and numeric maximums. It is abstract and implements
 * SimpleBasicUserRegistrationData; AbstractRegistrationData extends it with password and security
 * question data. Every static descriptor pairs this class with one field name and its value class,
 * and the nineteen descriptors match the nineteen fields one to one. The class only stores values
 * and enforces nothing between them.
 */
package org.alnovel.model.users.users;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.principaltypes.TokenPrincipalTypeVO;
import org.alnovel.model.users.addresses.UserAddressData;
import org.alnovel.model.users.contactinfos.ContactInfoData;
import org.alnovel.model.users.groups.InitialGroupVO;
import org.alnovel.model.users.phones.LandLinePhoneData;
import org.alnovel.model.users.phones.MobilePhoneData;

/**
 * Data for a abstract simple registration.
 */
public abstract class AbstractSimpleRegistrationData extends UserData implements SimpleBasicUserRegistrationData {

    /**
     * Fixed serial version; the subclass AbstractRegistrationData declares its own.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Descriptors for boolean and int fields are declared with Boolean and Integer, while the
     * getters return primitives, so values read through the getters are never null.
     */
    public static final Property<MobilePhoneData, AbstractSimpleRegistrationData> MOBILE_PHONE_DATA = new Property<>(AbstractSimpleRegistrationData.class, "mobilePhoneData", MobilePhoneData.class);
    public static final Property<Boolean, AbstractSimpleRegistrationData> CAN_CREATE_MOBILE_PHONE = new Property<>(AbstractSimpleRegistrationData.class, "canCreateMobilePhone", Boolean.class);
    public static final Property<Boolean, AbstractSimpleRegistrationData> CAN_CREATE_ADDRESS = new Property<>(AbstractSimpleRegistrationData.class, "canCreateAddress", Boolean.class);
    public static final Property<UserAddressData, AbstractSimpleRegistrationData> ADDRESS_DATA = new Property<>(AbstractSimpleRegistrationData.class, "addressData", UserAddressData.class);
    public static final Property<Integer, AbstractSimpleRegistrationData> MAX_ADDRESSES = new Property<>(AbstractSimpleRegistrationData.class, "maxAddresses", Integer.class);
    public static final Property<Integer, AbstractSimpleRegistrationData> MAX_CONTACT_INFOS = new Property<>(AbstractSimpleRegistrationData.class, "maxContactInfos", Integer.class);
    public static final Property<Boolean, AbstractSimpleRegistrationData> CAN_CREATE_CONTACT_INFOS = new Property<>(AbstractSimpleRegistrationData.class, "canCreateContactInfos", Boolean.class);
    public static final Property<ContactInfoData, AbstractSimpleRegistrationData> CONTACT_INFO_DATA = new Property<>(AbstractSimpleRegistrationData.class, "contactInfoData", ContactInfoData.class);
    /**
     * The only list-valued descriptor here, hence ListProperty with TokenPrincipalTypeVO as its
     * element class.
     */
    public static final ListProperty<TokenPrincipalTypeVO, AbstractSimpleRegistrationData> NFC_TOKEN_TYPES = new ListProperty<>(AbstractSimpleRegistrationData.class, "nfcTokenTypes", TokenPrincipalTypeVO.class);
    public static final Property<InitialGroupVO, AbstractSimpleRegistrationData> GROUP = new Property<>(AbstractSimpleRegistrationData.class, "group", InitialGroupVO.class);
    public static final Property<Boolean, AbstractSimpleRegistrationData> CAN_CREATE_IMAGES = new Property<>(AbstractSimpleRegistrationData.class, "canCreateImages", Boolean.class);
    public static final Property<Boolean, AbstractSimpleRegistrationData> GENERATED_USERNAME = new Property<>(AbstractSimpleRegistrationData.class, "generatedUsername", Boolean.class);
    public static final Property<Boolean, AbstractSimpleRegistrationData> EMAIL_VALIDATION = new Property<>(AbstractSimpleRegistrationData.class, "emailValidation", Boolean.class);
    public static final Property<LandLinePhoneData, AbstractSimpleRegistrationData> LAND_LINE_PHONE_DATA = new Property<>(AbstractSimpleRegistrationData.class, "landLinePhoneData", LandLinePhoneData.class);
    public static final Property<Boolean, AbstractSimpleRegistrationData> LAND_LINE_REQUIRED = new Property<>(AbstractSimpleRegistrationData.class, "landLineRequired", Boolean.class);
    public static final Property<Boolean, AbstractSimpleRegistrationData> MOBILE_REQUIRED = new Property<>(AbstractSimpleRegistrationData.class, "mobileRequired", Boolean.class);
    public static final Property<Integer, AbstractSimpleRegistrationData> MAX_MOBILE_PHONES = new Property<>(AbstractSimpleRegistrationData.class, "maxMobilePhones", Integer.class);
    public static final Property<Integer, AbstractSimpleRegistrationData> MAX_LAND_LINE_PHONES = new Property<>(AbstractSimpleRegistrationData.class, "maxLandLinePhones", Integer.class);
    /**
     * The name string follows the field spelling exactly, with a lowercase l in Landline, unlike
     * the other land-line members that use LandLine.
     */
    public static final Property<Boolean, AbstractSimpleRegistrationData> CAN_CREATE_LANDLINE_PHONE = new Property<>(AbstractSimpleRegistrationData.class, "canCreateLandlinePhone", Boolean.class);

    /**
     * The nested phone, address and contact info data objects are null until set and are kept as
     * the caller's references.
     */
    private MobilePhoneData mobilePhoneData;
    /**
     * A fresh instance reports every can-create and required flag as false until its setter is
     * called.
     */
    private boolean canCreateMobilePhone;
    private boolean canCreateAddress;
    private UserAddressData addressData;
    /**
     * The maximums are ints that default to 0, and their setters accept any int, negative ones
     * included; no link to the can-create flags is enforced here.
     */
    private int maxAddresses;
    private int maxContactInfos;
    private boolean canCreateContactInfos;
    private ContactInfoData contactInfoData;
    /**
     * Null until setNfcTokenTypes is called; an empty list and null are distinct values here.
     */
    private List<TokenPrincipalTypeVO> nfcTokenTypes;
    private InitialGroupVO group;
    private boolean canCreateImages;
    private boolean generatedUsername;
    private boolean emailValidation;
    private LandLinePhoneData landLinePhoneData;
    /**
     * landLineRequired and mobileRequired are independent of canCreateLandlinePhone and
     * canCreateMobilePhone; nothing here stops a phone from being required while its creation flag
     * is false.
     */
    private boolean landLineRequired;
    private boolean mobileRequired;
    private int maxMobilePhones;
    private int maxLandLinePhones;
    private boolean canCreateLandlinePhone;

    /**
     * Returns the stored reference, not a copy, so changes made through it affect this instance.
     */
    public UserAddressData getAddressData() {
        return addressData;
    }

    public ContactInfoData getContactInfoData() {
        return contactInfoData;
    }

    public InitialGroupVO getGroup() {
        return group;
    }

    public LandLinePhoneData getLandLinePhoneData() {
        return landLinePhoneData;
    }

    public int getMaxAddresses() {
        return maxAddresses;
    }

    public int getMaxContactInfos() {
        return maxContactInfos;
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

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<TokenPrincipalTypeVO> getNfcTokenTypes() {
        return nfcTokenTypes;
    }

    public boolean isCanCreateAddress() {
        return canCreateAddress;
    }

    public boolean isCanCreateContactInfos() {
        return canCreateContactInfos;
    }

    public boolean isCanCreateImages() {
        return canCreateImages;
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

    /**
     * Passing null clears the address data; no copy is made, so the caller's object stays shared.
     */
    public void setAddressData(final UserAddressData addressData) {
        this.addressData = addressData;
    }

    public void setCanCreateAddress(final boolean canCreateAddress) {
        this.canCreateAddress = canCreateAddress;
    }

    public void setCanCreateContactInfos(final boolean canCreateContactInfos) {
        this.canCreateContactInfos = canCreateContactInfos;
    }

    public void setCanCreateImages(final boolean canCreateImages) {
        this.canCreateImages = canCreateImages;
    }

    public void setCanCreateLandlinePhone(final boolean canCreateLandlinePhone) {
        this.canCreateLandlinePhone = canCreateLandlinePhone;
    }

    public void setCanCreateMobilePhone(final boolean canCreateMobilePhone) {
        this.canCreateMobilePhone = canCreateMobilePhone;
    }

    public void setContactInfoData(final ContactInfoData contactInfoData) {
        this.contactInfoData = contactInfoData;
    }

    /**
     * Only records the flag; nothing here validates an email when it is set.
     */
    public void setEmailValidation(final boolean emailValidation) {
        this.emailValidation = emailValidation;
    }

    /**
     * Only records the flag; no username is produced or cleared here when it changes.
     */
    public void setGeneratedUsername(final boolean generatedUsername) {
        this.generatedUsername = generatedUsername;
    }

    /**
     * Replaces the group reference; passing null clears it.
     */
    public void setGroup(final InitialGroupVO group) {
        this.group = group;
    }

    public void setLandLinePhoneData(final LandLinePhoneData landLinePhoneData) {
        this.landLinePhoneData = landLinePhoneData;
    }

    public void setLandLineRequired(final boolean landLineRequired) {
        this.landLineRequired = landLineRequired;
    }

    /**
     * Stores the value unchecked, so zero or a negative number is kept as given.
     */
    public void setMaxAddresses(final int maxAddresses) {
        this.maxAddresses = maxAddresses;
    }

    public void setMaxContactInfos(final int maxContactInfos) {
        this.maxContactInfos = maxContactInfos;
    }

    public void setMaxLandLinePhones(final int maxLandLinePhones) {
        this.maxLandLinePhones = maxLandLinePhones;
    }

    public void setMaxMobilePhones(final int maxMobilePhones) {
        this.maxMobilePhones = maxMobilePhones;
    }

    public void setMobilePhoneData(final MobilePhoneData mobilePhoneData) {
        this.mobilePhoneData = mobilePhoneData;
    }

    /**
     * Independent of setMaxMobilePhones; requiring a mobile phone while the maximum is 0 is not
     * rejected here.
     */
    public void setMobileRequired(final boolean mobileRequired) {
        this.mobileRequired = mobileRequired;
    }

    /**
     * Keeps the caller's list itself, so later additions to it show through getNfcTokenTypes.
     */
    public void setNfcTokenTypes(final List<TokenPrincipalTypeVO> nfcTokenTypes) {
        this.nfcTokenTypes = nfcTokenTypes;
    }
}
