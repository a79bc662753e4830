/*
 * Holds what is needed to edit a user's profile: the group set, a label for the name, image rules
 * and images, and the address and phone configurations. These are added to
 * BasicUserEditProfileData, which is typed here to UserDTO. Each field has a public static
 * Property or ListProperty descriptor built from this class, a string equal to the field name, and
 * the value type. The getters and setters only move references in and out, with no checks.
 */
package org.alnovel.model.users.users;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.users.addresses.AddressConfigurationData;
import org.alnovel.model.users.groups.GroupSetVO;
import org.alnovel.model.users.phones.PhoneConfigurationData;

/**
 * Data for a user.
 */
public class UserData extends BasicUserEditProfileData<UserDTO> {

    private static final long serialVersionUID = 1L;

    public static final Property<GroupSetVO, UserData> GROUP_SET = new Property<>(UserData.class, "groupSet", GroupSetVO.class);
    public static final Property<String, UserData> NAME_LABEL = new Property<>(UserData.class, "nameLabel", String.class);
    public static final Property<Boolean, UserData> IMAGE_REQUIRED = new Property<>(UserData.class, "imageRequired", Boolean.class);
    public static final ListProperty<ImageVO, UserData> IMAGES = new ListProperty<>(UserData.class, "images", ImageVO.class);
    public static final Property<AddressConfigurationData, UserData> ADDRESS_CONFIGURATION = new Property<>(UserData.class, "addressConfiguration", AddressConfigurationData.class);
    public static final Property<PhoneConfigurationData, UserData> PHONE_CONFIGURATION = new Property<>(UserData.class, "phoneConfiguration", PhoneConfigurationData.class);
    /**
     * Declared with Integer.class although the field it names is a primitive int.
     */
    public static final Property<Integer, UserData> MAX_IMAGES = new Property<>(UserData.class, "maxImages", Integer.class);

    private GroupSetVO groupSet;
    private String nameLabel;
    /**
     * A primitive boolean, so a new instance reads false until setImageRequired is called.
     */
    private boolean imageRequired;
    /**
     * Kept as the list passed to setImages, null included, and getImages returns that same list
     * rather than a copy.
     */
    private List<ImageVO> images;
    private AddressConfigurationData addressConfiguration;
    private PhoneConfigurationData phoneConfiguration;
    /**
     * A primitive int, so an instance that was never set reports 0. setMaxImages stores any int,
     * and nothing here compares it with the size of images.
     */
    private int maxImages;

    public AddressConfigurationData getAddressConfiguration() {
        return addressConfiguration;
    }

    public GroupSetVO getGroupSet() {
        return groupSet;
    }

    public List<ImageVO> getImages() {
        return images;
    }

    public int getMaxImages() {
        return maxImages;
    }

    public String getNameLabel() {
        return nameLabel;
    }

    public PhoneConfigurationData getPhoneConfiguration() {
        return phoneConfiguration;
    }

    public boolean isImageRequired() {
        return imageRequired;
    }

    public void setAddressConfiguration(final AddressConfigurationData addressConfiguration) {
        this.addressConfiguration = addressConfiguration;
    }

    public void setGroupSet(final GroupSetVO groupSet) {
        this.groupSet = groupSet;
    }

    public void setImageRequired(final boolean imageRequired) {
        this.imageRequired = imageRequired;
    }

    public void setImages(final List<ImageVO> images) {
        this.images = images;
    }

    public void setMaxImages(final int maxImages) {
        this.maxImages = maxImages;
    }

    public void setNameLabel(final String nameLabel) {
        this.nameLabel = nameLabel;
    }

    public void setPhoneConfiguration(final PhoneConfigurationData phoneConfiguration) {
        this.phoneConfiguration = phoneConfiguration;
    }
}
