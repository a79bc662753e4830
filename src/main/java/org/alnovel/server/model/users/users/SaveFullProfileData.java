/*
 * Bundles everything needed to show a user's full profile for editing: user objects, per-kind
 * configuration objects, and the current phones, addresses, contact infos and images. Each value
 * is a private field with a plain getter and setter. Beside each field sits a public static
 * Property or ListProperty constant that pairs the field's name as a string with its value type.
 * Nothing links the fields to one another, so they can be set in any order and stay null until
 * set.
 */
package org.alnovel.server.model.users.users;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.users.addresses.UserAddressDTO;
import org.alnovel.model.users.contactinfos.ContactInfoDTO;
import org.alnovel.model.users.phones.LandLinePhoneDTO;
import org.alnovel.model.users.phones.MobilePhoneDTO;
import org.alnovel.model.users.users.BasicUserEditProfileData;
import org.alnovel.model.users.users.BasicUserVO;

/**
 * The data for editing the full profile of a user at once.
 */
public class SaveFullProfileData extends Bean {

    /**
     * Java serialization version for this class; changing it makes data serialized under the old
     * value fail to read back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each constant pairs this class, a field name string and a value type. The string must stay
     * equal to the field it names, so renaming a field means changing its constant too.
     */
    public static final Property<BasicUserVO, SaveFullProfileData> USER_VO = new Property<>(SaveFullProfileData.class, "userVO", BasicUserVO.class);
    /**
     * A class literal cannot carry the type argument in BasicUserEditProfileData<?>, so the
     * literal is cast to raw Class to fit the constant's type. The annotation silences the raw and
     * unchecked warnings that this cast raises.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static final Property<BasicUserEditProfileData<?>, SaveFullProfileData> USER = new Property<>(SaveFullProfileData.class, "user", (Class) BasicUserEditProfileData.class);
    public static final Property<UserProfilePhonesData, SaveFullProfileData> PHONE_CONFIGURATION = new Property<>(SaveFullProfileData.class, "phoneConfiguration", UserProfilePhonesData.class);
    /**
     * List-valued fields get ListProperty constants whose last argument is the element class, not
     * List.
     */
    public static final ListProperty<LandLinePhoneDTO, SaveFullProfileData> LAND_LINE_PHONES = new ListProperty<>(SaveFullProfileData.class, "landLinePhones", LandLinePhoneDTO.class);
    public static final ListProperty<MobilePhoneDTO, SaveFullProfileData> MOBILE_PHONES = new ListProperty<>(SaveFullProfileData.class, "mobilePhones", MobilePhoneDTO.class);
    public static final Property<UserProfileAddressesData, SaveFullProfileData> ADDRESS_CONFIGURATION = new Property<>(SaveFullProfileData.class, "addressConfiguration", UserProfileAddressesData.class);
    public static final ListProperty<UserAddressDTO, SaveFullProfileData> ADDRESSES = new ListProperty<>(SaveFullProfileData.class, "addresses", UserAddressDTO.class);
    public static final Property<UserProfileContactInfosData, SaveFullProfileData> CONTACT_INFO_CONFIGURATION = new Property<>(SaveFullProfileData.class, "contactInfoConfiguration", UserProfileContactInfosData.class);
    public static final ListProperty<ContactInfoDTO, SaveFullProfileData> CONTACT_INFOS = new ListProperty<>(SaveFullProfileData.class, "contactInfos", ContactInfoDTO.class);
    public static final Property<UserProfileImagesData, SaveFullProfileData> IMAGE_CONFIGURATION = new Property<>(SaveFullProfileData.class, "imageConfiguration", UserProfileImagesData.class);
    /**
     * Unlike the other list fields, images uses a plain Property with raw List.class as its type.
     * This is because the wildcard element type has no class literal, and the same raw cast and
     * warning suppression apply.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static final Property<List<? extends ImageVO>, SaveFullProfileData> IMAGES = new Property<>(SaveFullProfileData.class, "images", (Class) List.class);

    /**
     * userVO and user are independent fields of different types; setting one never updates the
     * other.
     */
    private BasicUserVO userVO;
    private BasicUserEditProfileData<?> user;
    /**
     * Each configuration field sits beside the lists of its kind, but nothing in this class ties a
     * configuration to its lists or checks the lists against it.
     */
    private UserProfilePhonesData phoneConfiguration;
    private List<LandLinePhoneDTO> landLinePhones;
    private List<MobilePhoneDTO> mobilePhones;
    private UserProfileAddressesData addressConfiguration;
    private List<UserAddressDTO> addresses;
    private UserProfileContactInfosData contactInfoConfiguration;
    private List<ContactInfoDTO> contactInfos;
    private UserProfileImagesData imageConfiguration;
    /**
     * Because of the wildcard, a reader gets elements as ImageVO but can add nothing except null
     * to the list returned by getImages.
     */
    private List<? extends ImageVO> images;

    public UserProfileAddressesData getAddressConfiguration() {
        return addressConfiguration;
    }

    public List<UserAddressDTO> getAddresses() {
        return addresses;
    }

    public UserProfileContactInfosData getContactInfoConfiguration() {
        return contactInfoConfiguration;
    }

    public List<ContactInfoDTO> getContactInfos() {
        return contactInfos;
    }

    public UserProfileImagesData getImageConfiguration() {
        return imageConfiguration;
    }

    public List<? extends ImageVO> getImages() {
        return images;
    }

    public List<LandLinePhoneDTO> getLandLinePhones() {
        return landLinePhones;
    }

    public List<MobilePhoneDTO> getMobilePhones() {
        return mobilePhones;
    }

    public UserProfilePhonesData getPhoneConfiguration() {
        return phoneConfiguration;
    }

    public BasicUserEditProfileData<?> getUser() {
        return user;
    }

    public BasicUserVO getUserVO() {
        return userVO;
    }

    public void setAddressConfiguration(final UserProfileAddressesData addressConfiguration) {
        this.addressConfiguration = addressConfiguration;
    }

    public void setAddresses(final List<UserAddressDTO> addresses) {
        this.addresses = addresses;
    }

    public void setContactInfoConfiguration(final UserProfileContactInfosData contactInfoConfiguration) {
        this.contactInfoConfiguration = contactInfoConfiguration;
    }

    public void setContactInfos(final List<ContactInfoDTO> contactInfos) {
        this.contactInfos = contactInfos;
    }

    public void setImageConfiguration(final UserProfileImagesData imageConfiguration) {
        this.imageConfiguration = imageConfiguration;
    }

    /**
     * Accepts a list of any ImageVO subtype, for example a List<SubtypeOfImageVO>, and stores that
     * same list without copying.
     */
    public void setImages(final List<? extends ImageVO> images) {
        this.images = images;
    }

    public void setLandLinePhones(final List<LandLinePhoneDTO> landLinePhones) {
        this.landLinePhones = landLinePhones;
    }

    public void setMobilePhones(final List<MobilePhoneDTO> mobilePhones) {
        this.mobilePhones = mobilePhones;
    }

    public void setPhoneConfiguration(final UserProfilePhonesData phoneConfiguration) {
        this.phoneConfiguration = phoneConfiguration;
    }

    public void setUser(final BasicUserEditProfileData<?> user) {
        this.user = user;
    }

    public void setUserVO(final BasicUserVO userVO) {
        this.userVO = userVO;
    }
}
