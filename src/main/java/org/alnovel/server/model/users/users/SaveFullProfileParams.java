/*
 * Carries one request to save a whole user profile at once: the edited user, a confirmation
 * password, a locator, and separate lists of items to create, modify or remove for each item kind.
 * Items to create or modify are passed as DTOs or ImageVOs, while items to remove are passed as
 * Long values. Every field has a plain getter and setter plus a matching Property or ListProperty
 * constant naming it. No method here checks the lists against each other, so fields can be filled
 * in any order and unset lists stay null.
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
import org.alnovel.model.users.users.BasicUserDTO;
import org.alnovel.model.users.users.UserLocatorDetailedVO;

/**
 * Parameters for saving the full profile of a user at once.
 */
public class SaveFullProfileParams extends Bean {

    /**
     * Java serialization version for this class; changing it makes data serialized under the old
     * value fail to read back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each constant's string must stay equal to the field it names, and its class argument is the
     * value type, or the element type for a ListProperty.
     */
    public static final Property<String, SaveFullProfileParams> CONFIRMATION_PASSWORD = new Property<>(SaveFullProfileParams.class, "confirmationPassword", String.class);
    public static final Property<BasicUserDTO, SaveFullProfileParams> USER = new Property<>(SaveFullProfileParams.class, "user", BasicUserDTO.class);
    /**
     * REORDER_IMAGES lists ImageVO objects, not Long values, so reordering works with full image
     * values rather than bare numbers.
     */
    public static final ListProperty<ImageVO, SaveFullProfileParams> REORDER_IMAGES = new ListProperty<>(SaveFullProfileParams.class, "reorderImages", ImageVO.class);
    public static final Property<UserLocatorDetailedVO, SaveFullProfileParams> LOCATOR = new Property<>(SaveFullProfileParams.class, "locator", UserLocatorDetailedVO.class);
    public static final ListProperty<UserAddressDTO, SaveFullProfileParams> CREATE_ADDRESSES = new ListProperty<>(SaveFullProfileParams.class, "createAddresses", UserAddressDTO.class);
    public static final ListProperty<UserAddressDTO, SaveFullProfileParams> MODIFY_ADDRESSES = new ListProperty<>(SaveFullProfileParams.class, "modifyAddresses", UserAddressDTO.class);
    /**
     * The three REMOVE_ constants for addresses, contact infos and images, plus REMOVE_PHONES, are
     * the only ones typed Long. All other list constants hold DTO or ImageVO elements.
     */
    public static final ListProperty<Long, SaveFullProfileParams> REMOVE_ADDRESSES = new ListProperty<>(SaveFullProfileParams.class, "removeAddresses", Long.class);
    public static final ListProperty<ContactInfoDTO, SaveFullProfileParams> CREATE_CONTACT_INFOS = new ListProperty<>(SaveFullProfileParams.class, "createContactInfos", ContactInfoDTO.class);
    public static final ListProperty<ContactInfoDTO, SaveFullProfileParams> MODIFY_CONTACT_INFOS = new ListProperty<>(SaveFullProfileParams.class, "modifyContactInfos", ContactInfoDTO.class);
    public static final ListProperty<Long, SaveFullProfileParams> REMOVE_CONTACT_INFOS = new ListProperty<>(SaveFullProfileParams.class, "removeContactInfos", Long.class);
    public static final ListProperty<ImageVO, SaveFullProfileParams> ADD_IMAGES = new ListProperty<>(SaveFullProfileParams.class, "addImages", ImageVO.class);
    public static final ListProperty<Long, SaveFullProfileParams> REMOVE_IMAGES = new ListProperty<>(SaveFullProfileParams.class, "removeImages", Long.class);
    /**
     * One REMOVE_PHONES list covers both phone kinds, while creation and modification use separate
     * lists for land line and mobile phones.
     */
    public static final ListProperty<Long, SaveFullProfileParams> REMOVE_PHONES = new ListProperty<>(SaveFullProfileParams.class, "removePhones", Long.class);
    public static final ListProperty<LandLinePhoneDTO, SaveFullProfileParams> CREATE_LAND_LINE_PHONES = new ListProperty<>(SaveFullProfileParams.class, "createLandLinePhones", LandLinePhoneDTO.class);
    public static final ListProperty<MobilePhoneDTO, SaveFullProfileParams> CREATE_MOBILE_PHONES = new ListProperty<>(SaveFullProfileParams.class, "createMobilePhones", MobilePhoneDTO.class);
    public static final ListProperty<LandLinePhoneDTO, SaveFullProfileParams> MODIFY_LAND_LINE_PHONES = new ListProperty<>(SaveFullProfileParams.class, "modifyLandLinePhones", LandLinePhoneDTO.class);
    public static final ListProperty<MobilePhoneDTO, SaveFullProfileParams> MODIFY_MOBILE_PHONES = new ListProperty<>(SaveFullProfileParams.class, "modifyMobilePhones", MobilePhoneDTO.class);

    /**
     * The confirmation password is kept as the given String with no check; it is null when never
     * set.
     */
    private String confirmationPassword;
    private BasicUserDTO user;
    /**
     * The reorder, add and remove image lists are separate fields. Nothing here checks that a
     * value appears in only one of them.
     */
    private List<ImageVO> reorderImages;
    private UserLocatorDetailedVO locator;
    /**
     * Addresses, contact infos and phones each follow the same pattern of create, modify and
     * remove lists. This class does not check for duplicates within or across those lists.
     */
    private List<UserAddressDTO> createAddresses;
    private List<UserAddressDTO> modifyAddresses;
    private List<Long> removeAddresses;
    private List<ContactInfoDTO> createContactInfos;
    private List<ContactInfoDTO> modifyContactInfos;
    private List<Long> removeContactInfos;
    private List<ImageVO> addImages;
    private List<Long> removeImages;
    /**
     * A single removePhones list holds the Long values for both land line and mobile phones,
     * unlike the create and modify fields.
     */
    private List<Long> removePhones;
    private List<LandLinePhoneDTO> createLandLinePhones;
    private List<MobilePhoneDTO> createMobilePhones;
    private List<LandLinePhoneDTO> modifyLandLinePhones;
    private List<MobilePhoneDTO> modifyMobilePhones;

    public List<ImageVO> getAddImages() {
        return addImages;
    }

    public String getConfirmationPassword() {
        return confirmationPassword;
    }

    public List<UserAddressDTO> getCreateAddresses() {
        return createAddresses;
    }

    public List<ContactInfoDTO> getCreateContactInfos() {
        return createContactInfos;
    }

    public List<LandLinePhoneDTO> getCreateLandLinePhones() {
        return createLandLinePhones;
    }

    public List<MobilePhoneDTO> getCreateMobilePhones() {
        return createMobilePhones;
    }

    public UserLocatorDetailedVO getLocator() {
        return locator;
    }

    public List<UserAddressDTO> getModifyAddresses() {
        return modifyAddresses;
    }

    public List<ContactInfoDTO> getModifyContactInfos() {
        return modifyContactInfos;
    }

    public List<LandLinePhoneDTO> getModifyLandLinePhones() {
        return modifyLandLinePhones;
    }

    public List<MobilePhoneDTO> getModifyMobilePhones() {
        return modifyMobilePhones;
    }

    public List<Long> getRemoveAddresses() {
        return removeAddresses;
    }

    public List<Long> getRemoveContactInfos() {
        return removeContactInfos;
    }

    public List<Long> getRemoveImages() {
        return removeImages;
    }

    /**
     * Returns the stored list itself, or null if it was never set, not an empty list.
     */
    public List<Long> getRemovePhones() {
        return removePhones;
    }

    public List<ImageVO> getReorderImages() {
        return reorderImages;
    }

    public BasicUserDTO getUser() {
        return user;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list are seen through
     * getAddImages.
     */
    public void setAddImages(final List<ImageVO> addImages) {
        this.addImages = addImages;
    }

    public void setConfirmationPassword(final String confirmationPassword) {
        this.confirmationPassword = confirmationPassword;
    }

    public void setCreateAddresses(final List<UserAddressDTO> createAddresses) {
        this.createAddresses = createAddresses;
    }

    public void setCreateContactInfos(final List<ContactInfoDTO> createContactInfos) {
        this.createContactInfos = createContactInfos;
    }

    public void setCreateLandLinePhones(final List<LandLinePhoneDTO> createLandLinePhones) {
        this.createLandLinePhones = createLandLinePhones;
    }

    public void setCreateMobilePhones(final List<MobilePhoneDTO> createMobilePhones) {
        this.createMobilePhones = createMobilePhones;
    }

    public void setLocator(final UserLocatorDetailedVO locator) {
        this.locator = locator;
    }

    public void setModifyAddresses(final List<UserAddressDTO> modifyAddresses) {
        this.modifyAddresses = modifyAddresses;
    }

    public void setModifyContactInfos(final List<ContactInfoDTO> modifyContactInfos) {
        this.modifyContactInfos = modifyContactInfos;
    }

    public void setModifyLandLinePhones(final List<LandLinePhoneDTO> modifyLandLinePhones) {
        this.modifyLandLinePhones = modifyLandLinePhones;
    }

    public void setModifyMobilePhones(final List<MobilePhoneDTO> modifyMobilePhones) {
        this.modifyMobilePhones = modifyMobilePhones;
    }

    public void setRemoveAddresses(final List<Long> removeAddresses) {
        this.removeAddresses = removeAddresses;
    }

    public void setRemoveContactInfos(final List<Long> removeContactInfos) {
        this.removeContactInfos = removeContactInfos;
    }

    public void setRemoveImages(final List<Long> removeImages) {
        this.removeImages = removeImages;
    }

    public void setRemovePhones(final List<Long> removePhones) {
        this.removePhones = removePhones;
    }

    public void setReorderImages(final List<ImageVO> reorderImages) {
        this.reorderImages = reorderImages;
    }

    public void setUser(final BasicUserDTO user) {
        this.user = user;
    }
}
